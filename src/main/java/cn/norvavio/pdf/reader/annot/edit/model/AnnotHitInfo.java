/*
 * Holds one four-corner box in final PointF fields that are only ever set, copied, shifted or
 * cleared in place, so a caller holding a corner keeps seeing the current value. Containment and
 * emptiness are judged on the axis-aligned bounds of the corners, while the handle checks measure
 * distance to the midpoints of the left and right edges. equals and hashCode compare corner
 * values, so two boxes with the same corners are equal.
 */
package cn.norvavio.pdf.reader.annot.edit.model;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The four corners of an edit box in view coordinates. The start handle sits in the middle of the
 * left edge, the end handle in the middle of the right edge.
 */
public class AnnotHitInfo {
    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF bottomLeft = new PointF();

    /**
     * Takes x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
     */
    public void set(float[] points) {
        // Needs at least eight values; a shorter array throws ArrayIndexOutOfBoundsException
        // partway through, leaving the earlier corners already changed.
        topLeft.set(points[0], points[1]);
        topRight.set(points[2], points[3]);
        bottomRight.set(points[4], points[5]);
        bottomLeft.set(points[6], points[7]);
    }

    public void set(AnnotHitInfo other) {
        topLeft.set(other.topLeft);
        topRight.set(other.topRight);
        bottomRight.set(other.bottomRight);
        bottomLeft.set(other.bottomLeft);
    }

    public void clear() {
        topLeft.set(0, 0);
        topRight.set(0, 0);
        bottomRight.set(0, 0);
        bottomLeft.set(0, 0);
    }

    public void offset(float dx, float dy) {
        topLeft.offset(dx, dy);
        topRight.offset(dx, dy);
        bottomRight.offset(dx, dy);
        bottomLeft.offset(dx, dy);
    }

    public RectF getBounds() {
        // Starting from a zero-size rect at topLeft and taking the union with the other corners
        // gives the smallest axis-aligned rect around all four, even for a turned box: corners
        // (10,5), (30,8), (28,20), (12,18) give left 10, top 5, right 30, bottom 20.
        RectF rect = new RectF(topLeft.x, topLeft.y, topLeft.x, topLeft.y);
        rect.union(topRight.x, topRight.y);
        rect.union(bottomRight.x, bottomRight.y);
        rect.union(bottomLeft.x, bottomLeft.y);
        return rect;
    }

    public boolean isEmpty() {
        // True when the bounds have no width or no height, as after clear(), which puts every
        // corner at (0,0).
        return getBounds().isEmpty();
    }

    public boolean containsPoint(float x, float y) {
        // RectF.contains excludes the right and bottom edges and is false for an empty rect, so an
        // empty box contains no point.
        return getBounds().contains(x, y);
    }

    public boolean isOnStartHandle(float x, float y, float radius) {
        return near((topLeft.x + bottomLeft.x) / 2, (topLeft.y + bottomLeft.y) / 2, x, y, radius);
    }

    public boolean isOnEndHandle(float x, float y, float radius) {
        return near((topRight.x + bottomRight.x) / 2, (topRight.y + bottomRight.y) / 2, x, y, radius);
    }

    private static boolean near(float cx, float cy, float x, float y, float radius) {
        float dx = x - cx;
        float dy = y - cy;
        // Squared distances avoid a square root, and a point exactly radius away counts as a hit:
        // handle at (0,50), touch at (30,40), radius 32 gives 900 + 100 = 1000 ≤ 1024, a hit.
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnnotHitInfo)) {
            return false;
        }
        AnnotHitInfo other = (AnnotHitInfo) o;
        return topLeft.equals(other.topLeft) && topRight.equals(other.topRight)
                && bottomRight.equals(other.bottomRight) && bottomLeft.equals(other.bottomLeft);
    }

    @Override
    public int hashCode() {
        // Combines the corners in the same order equals compares them, so equal boxes get equal
        // hashes.
        int result = topLeft.hashCode();
        result = 31 * result + topRight.hashCode();
        result = 31 * result + bottomRight.hashCode();
        return 31 * result + bottomLeft.hashCode();
    }
}
