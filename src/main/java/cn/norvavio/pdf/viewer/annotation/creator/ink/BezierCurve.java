/*
 * Holds a cubic Bezier's four points in PointF objects of its own and estimates the curve's length
 * from ten chords.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.PointF;

/**
 * A cubic Bezier segment of an ink stroke: start, two control points and end.
 */
public class BezierCurve {
    public final PointF start = new PointF();
    public final PointF control1 = new PointF();
    public final PointF control2 = new PointF();
    public final PointF end = new PointF();

    public BezierCurve set(PointF start, PointF control1, PointF control2, PointF end) {
        // Copies the coordinates and does not keep the arguments, so callers may reuse their
        // PointF objects; returns this for chaining.
        this.start.set(start);
        this.control1.set(control1);
        this.control2.set(control2);
        this.end.set(end);
        return this;
    }

    /**
     * The length of the segment, measured along ten straight pieces.
     */
    public float length() {
        // The chords cut across bends, so on a tight curve the estimate can fall short of the true
        // length.
        final int steps = 10;
        float length = 0;
        float px = start.x;
        float py = start.y;
        for (int i = 1; i <= steps; i++) {
            float t = i / (float) steps;
            float nt = 1 - t;
            // Cubic Bernstein form: for a line from (0,0) to (3,0) with controls at (1,0) and
            // (2,0), x = 3t, so each chord is 0.3 long and the sum is 3.
            float x = nt * nt * nt * start.x + 3 * nt * nt * t * control1.x + 3 * nt * t * t * control2.x + t * t * t * end.x;
            float y = nt * nt * nt * start.y + 3 * nt * nt * t * control1.y + 3 * nt * t * t * control2.y + t * t * t * end.y;
            length += (float) Math.hypot(x - px, y - py);
            px = x;
            py = y;
        }
        return length;
    }
}
