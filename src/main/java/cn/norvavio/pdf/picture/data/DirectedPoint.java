/*
 * Holds a mutable 2D point tagged with a direction code that marks which corner or edge midpoint
 * of a quadrangle it stands for, plus static geometry helpers. Triangle areas come from the
 * cross-product formula. inTriangle compares a triangle's area with the sum of the three
 * sub-triangles the point forms with its sides. pointToLineEx gets a perpendicular distance as
 * twice the triangle area divided by the base length. Fields are public and also changed through
 * setters, so holders of a reference see every in-place change.
 */
package cn.norvavio.pdf.picture.data;

import java.io.Serializable;

public class DirectedPoint implements Serializable {
    public float x = 0;
    public float y = 0;
    //方向  1:左上  3:右上  2:左下  4:右下；6:上中  7:下中  8:左中  9:右中
    public int direct = 1;

    public DirectedPoint() {

    }

    public DirectedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public DirectedPoint(float x, float y, int direct) {
        this.x = x;
        this.y = y;
        this.direct = direct;
    }

    /**
     * Copies all three fields, so later changes to the source point do not reach this one.
     */
    public DirectedPoint(final DirectedPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.direct = point.direct;
    }

    private static float pointDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    // 使用叉乘计算三角形面积
    private static float triangleArea(DirectedPoint a, DirectedPoint b, DirectedPoint c) {
        // Halved absolute value of the cross-product sum; for (0,0), (4,0), (0,3) the only nonzero
        // term is 4*3 = 12, giving area 6.
        return Math.abs(a.x * b.y + b.x * c.y + c.x * a.y - b.x * a.y - c.x * b.y - a.x * c.y) / 2;
    }

    /**
     * A point inside or on an edge splits the triangle into pieces whose areas add up to the
     * whole, while an outside point makes the sum larger; error is an absolute tolerance in
     * squared units. Example: triangle (0,0), (4,0), (0,3) with point (1,1) gives 2 + 1.5 + 2.5 =
     * 6, so it counts as inside.
     */
    public static boolean inTriangle(DirectedPoint point, DirectedPoint v1, DirectedPoint v2, DirectedPoint v3, float error) {
        float t = triangleArea(v1, v2, v3);
        return Math.abs(t - (triangleArea(point, v1, v2) + triangleArea(point, v1, v3) + triangleArea(point, v2, v3))) < error;
    }

    @Deprecated
    public static float pointToLine(DirectedPoint point, DirectedPoint line1, DirectedPoint line2) {
        float space = 0;
        float a, b, c;
        a = pointDistance(line1.getX(), line1.getY(), line2.getX(), line2.getY());// 线段的长度
        b = pointDistance(line1.getX(), line1.getY(), point.getX(), point.getY());// (x1,y1)到点的距离
        c = pointDistance(line2.getX(), line2.getY(), point.getX(), point.getY());// (x2,y2)到点的距离
        // A point on either endpoint is at distance 0.
        if (c <= 0.000001 || b <= 0.000001) {
            space = 0;
            return space;
        }
        // A zero-length segment leaves only the distance to line1.
        if (a <= 0.000001) {
            space = b;
            return space;
        }
        // By the law of cosines the angle at line1 is right or obtuse here, so line1 is the
        // nearest point of the segment; the result is a distance to the segment, not to the
        // infinite line.
        if (c * c >= a * a + b * b) {
            space = b;
            return space;
        }
        if (b * b >= a * a + c * c) {
            space = c;
            return space;
        }
        // Only when both end angles are acute does the perpendicular foot fall on the segment, so
        // Heron's area gives the height over base a.
        float p = (a + b + c) / 2;// 半周长
        float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c)); // 海伦公式求面积
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
        return space;
    }

    /**
     * Distance to the infinite line through line1 and line2, not clamped to the segment; a base
     * shorter than 1 unit returns 0. Example: point (0,3) against (0,0)-(4,0) gives area 6 over
     * base 4, so 3.
     */
    public static float pointToLineEx(DirectedPoint point, DirectedPoint line1, DirectedPoint line2) {

        float s = triangleArea(point, line1, line2);
        float a = pointDistance(line1.x, line1.y, line2.x, line2.y);
        if (a < 1) {
            return 0;
        } else {
            return 2 * s / a;
        }
    }

    /**
     * Inclusive Euclidean radius test: a distance exactly equal to tolerance counts as contained.
     */
    public boolean contains(float x, float y, float tolerance) {
        return distance(x, y) <= tolerance;
    }

    public boolean contains(DirectedPoint point, float tolerance) {

        return contains(point.x, point.y, tolerance);
    }

    public float distance(float x, float y) {
        float dx = x - this.x;
        float dy = y - this.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Exact float comparison plus matching direction, so two points at the same place with
     * different direction codes are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DirectedPoint) {
            DirectedPoint other = (DirectedPoint) obj;
            if (other.direct == this.direct && other.x == this.x && other.y == this.y) {
                return true;
            }
        }
        return false;
    }

    public int getDirect() {
        return direct;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean inTriangle(DirectedPoint v1, DirectedPoint v2, DirectedPoint v3, float error) {
        return inTriangle(this, v1, v2, v3, error);
    }

    /**
     * Delegates to pointToLineEx, not to the deprecated segment version.
     */
    public float pointToLine(DirectedPoint line1, DirectedPoint line2) {
        return pointToLineEx(this, line1, line2);
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPoint(float x, float y, int direct) {
        this.x = x;
        this.y = y;
        this.direct = direct;
    }

    public void setPoint(final DirectedPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.direct = point.direct;
    }

    public void setX(float x_) {
        this.x = x_;
    }

    public void setY(float y_) {
        this.y = y_;
    }

    @Override
    public String toString() {
        String x = "x = " + this.x,
                y = "y = " + this.y,
                direct = "direct = " + this.direct;

        return "{" + x + " " + y + " " + direct + "}";
    }

}
