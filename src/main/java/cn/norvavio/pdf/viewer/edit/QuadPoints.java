package cn.norvavio.pdf.viewer.edit;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * The four corners of a box that may be rotated: A top left, B top right, C bottom right, D
 * bottom left. The first handle sits on A, the second on C.
 */
public class QuadPoints {
    public final PointF pointA = new PointF();
    public final PointF pointB = new PointF();
    public final PointF pointC = new PointF();
    public final PointF pointD = new PointF();

    /**
     * Takes the corners as x, y pairs in the order A, B, C, D; a null or short array clears them.
     */
    public void set(float[] points) {
        if (points == null || points.length < 8) {
            pointA.set(0, 0);
            pointB.set(0, 0);
            pointC.set(0, 0);
            pointD.set(0, 0);
            return;
        }
        pointA.set(points[0], points[1]);
        pointB.set(points[2], points[3]);
        pointC.set(points[4], points[5]);
        pointD.set(points[6], points[7]);
    }

    public void set(QuadPoints other) {
        pointA.set(other.pointA);
        pointB.set(other.pointB);
        pointC.set(other.pointC);
        pointD.set(other.pointD);
    }

    public void offset(float dx, float dy) {
        pointA.offset(dx, dy);
        pointB.offset(dx, dy);
        pointC.offset(dx, dy);
        pointD.offset(dx, dy);
    }

    /**
     * The smallest upright rect around the corners.
     */
    public RectF getRect() {
        RectF rect = new RectF(pointA.x, pointA.y, pointA.x, pointA.y);
        rect.union(pointB.x, pointB.y);
        rect.union(pointC.x, pointC.y);
        rect.union(pointD.x, pointD.y);
        return rect;
    }

    /**
     * The box's content area: the upright rect spanned by corners A and C.
     */
    public RectF getContentRect() {
        RectF rect = new RectF(pointA.x, pointA.y, pointC.x, pointC.y);
        rect.sort();
        return rect;
    }

    public boolean nearFirstPoint(float x, float y, float distance) {
        return Math.hypot(x - pointA.x, y - pointA.y) <= distance;
    }

    public boolean nearSecondPoint(float x, float y, float distance) {
        return Math.hypot(x - pointC.x, y - pointC.y) <= distance;
    }

    /**
     * Whether the point lies inside the (possibly rotated) box.
     */
    public boolean contains(float x, float y) {
        Path path = new Path();
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointD.x, pointD.y);
        path.close();
        RectF bounds = getRect();
        Region region = new Region();
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        return region.contains((int) x, (int) y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuadPoints)) {
            return false;
        }
        QuadPoints other = (QuadPoints) o;
        return pointA.equals(other.pointA.x, other.pointA.y) && pointB.equals(other.pointB.x, other.pointB.y)
                && pointC.equals(other.pointC.x, other.pointC.y) && pointD.equals(other.pointD.x, other.pointD.y);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(pointA.x) * 31 + Float.floatToIntBits(pointC.y);
    }
}
