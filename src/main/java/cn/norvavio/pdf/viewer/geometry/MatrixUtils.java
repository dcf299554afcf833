package cn.norvavio.pdf.viewer.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class MatrixUtils {

    /**
     * A convenience method to map a point<x,y>.
     */
    public static void mapPoint(Matrix matrix, PointF point) {
        // Allocates a fresh two-element array on each call.
        float[] pts = new float[]{point.x, point.y};
        matrix.mapPoints(pts);
        point.x = pts[0];
        point.y = pts[1];
    }

    /**
     * A convenience method to inverse map rect <left, right, top, bottom>
     */
    public static void inverseMapRect(RectF out, RectF in, float[] values) {
        out.left = (in.left - values[2]) / values[0];
        out.right = (in.right - values[2]) / values[0];
        out.top = (in.top - values[5]) / values[4];
        out.bottom = (in.bottom - values[5]) / values[4];
    }
}
