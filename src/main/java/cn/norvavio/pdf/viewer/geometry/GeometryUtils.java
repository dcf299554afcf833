package cn.norvavio.pdf.viewer.geometry;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import cn.norvavio.pdf.share.util.DisplayUtils;

/**
 * 提供坐标系相关基础公共服务.
 */
public class GeometryUtils {

    // 静态图形变换辅助队形
    private static final Matrix scratchMatrix = new Matrix();
    /**
     * These shared scratch objects are reused by computeScaledEdgePoint, so calls must not overlap
     * across threads.
     */
    private static final RectF scratchRect = new RectF();

    /**
     * 计算两个坐标的距离.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        double nx = x1 - x2;
        double ny = y1 - y2;

        return Math.sqrt(nx * nx + ny * ny);
    }

    /**
     * 计算点到线段的距离.
     */
    public static double distanceToSegment(double px, double py, double sx, double sy, double ex, double ey) {
        double apd = distance(px, py, sx, sy);
        double bpd = distance(px, py, ex, ey);
        double abd = distance(sx, sy, ex, ey);

        // Lengths at or below 1e-6 count as zero and are handled first, so the final division by
        // abd never sees zero. A zero-length segment returns the distance to its start.
        if (abd <= 1e-6) {
            return apd;
        } else if (bpd <= 1e-6) {
            return 0;
        } else if (apd <= 1e-6) {
            return 0;
        } else if (apd * apd >= bpd * bpd + abd * abd) {
            return bpd;
        } else if (bpd * bpd >= apd * apd + abd * abd) {
            return apd;
        }

        // hp is the semi-perimeter of the triangle formed by the point and the two segment ends,
        // as used by Heron's formula.
        double hp = (apd + abd + bpd) / 2;

        return Math.sqrt(hp * (hp - apd) * (hp - bpd) * (hp - abd)) * 2 / abd;
    }

    /**
     * A null viewport gives null. A null mutableViewport is replaced by a new RectF, so callers
     * must use the return value.
     */
    public static RectF toRectF(Rect viewport, RectF mutableViewport) {
        if (viewport == null) {
            return null;
        }
        if (mutableViewport == null) {
            mutableViewport = new RectF();
        }
        mutableViewport.set(viewport.left, viewport.top, viewport.right, viewport.bottom);

        return mutableViewport;
    }

    /**
     * Trim canvas so that {@param viewport} is not covered.
     */
    public static void clipOutside(Canvas canvas, RectF viewport) {
        clipOutsideInset(canvas, viewport, 0, 0);
    }

    /**
     * The viewport is inset in place and then restored with the opposite inset. Positive dx and dy
     * shrink the protected hole, letting drawing reach that far into its edges.
     */
    public static void clipOutsideInset(Canvas canvas, RectF viewport, int dx, int dy) {
        viewport.inset(dx, dy);
        canvas.clipRect(viewport, Region.Op.DIFFERENCE);
        viewport.inset(-dx, -dy);
    }

    public static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) <= 0.001f;
    }

    public static boolean canClip(Canvas canvas) {
        // From API 18 any canvas is treated as clippable; before that, only a canvas without
        // hardware acceleration.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 || !DisplayUtils.isHardwareAccelerated(canvas);
    }

    /**
     * Compute a point at {@param targetRect} edge from {@param sourceRect} center to targetRect center.
     *
     * @return a new array of EndPoint. [x,y]
     */
    public static float[] computeEdgePoint(RectF sourceRect, RectF targetRect) {
        float sx = sourceRect.centerX();
        float sy = sourceRect.centerY();
        float ex = targetRect.centerX();
        float ey = targetRect.centerY();

        // Equal widths or heights (a scale of 1) make these zero; that axis then keeps the target's
        // centre. Example: a source 200 wide centred at 100, with a target 100 wide centred at 70,
        // gives halfW 50, offsetX 100*0.5*30/50 = 30 and x = 70 - 30 = 40.
        float halfW = (sourceRect.width() - targetRect.width()) * 0.5f;
        float halfH = (sourceRect.height() - targetRect.height()) * 0.5f;
        float diffX = sx - ex;
        float diffY = sy - ey;
        boolean smallX = diffX < 0;
        boolean smallY = diffY < 0;

        float offsetX = halfW == 0 ? 0 : targetRect.width() * 0.5f * Math.abs(diffX) / halfW;
        float offsetY = halfH == 0 ? 0 : targetRect.height() * 0.5f * Math.abs(diffY) / halfH;

        return new float[] {
                ex + (smallX ? 1 : -1) * offsetX,
                ey + (smallY ? 1 : -1) * offsetY
        };
    }

    /**
     * Compute a point at scaled {@param targetRect} edge to {@param targetRect} center of {@param sourceRect}.
     *
     * @return a new array of EndPoint. [x,y]
     */
    public static float[] computeScaledEdgePoint(RectF sourceRect, RectF targetRect, float scale, float cx, float cy) {
        if (sourceRect == null || targetRect == null) {
            return null;
        }
        scratchMatrix.reset();
        scratchRect.set(sourceRect);

        // scale the rect firstly
        scratchMatrix.postScale(scale, scale, cx, cy);
        scratchMatrix.mapRect(scratchRect);

        // fit vertically into targetRect
        if (scratchRect.height() < targetRect.height()) {
            scratchRect.offset(0, targetRect.centerY() - scratchRect.centerY());
        } else if (scratchRect.top > targetRect.top) {
            scratchRect.offset(0, targetRect.top - scratchRect.top);
        } else if (scratchRect.bottom < targetRect.bottom) {
            scratchRect.offset(0, targetRect.bottom - scratchRect.bottom);
        }
        // fit horizontally into targetRect
        if (scratchRect.width() < targetRect.width()) {
            scratchRect.offset(targetRect.centerX() - scratchRect.centerX(), 0);
        } else if (scratchRect.left > targetRect.left) {
            scratchRect.offset(targetRect.left - scratchRect.left, 0);
        } else if (scratchRect.right < targetRect.right) {
            scratchRect.offset(targetRect.right - scratchRect.right, 0);
        }

        float[] points = computeEdgePoint(sourceRect, scratchRect);

        return points;
    }

    public static boolean equalRects(RectF lhs, RectF rhs) {
        // Either side null gives false. Otherwise each edge must match within 0.001.
        if (lhs == null || rhs == null) {
            return false;
        }

        return nearlyEqual(lhs.left, rhs.left) && nearlyEqual(lhs.top, rhs.top)
                && nearlyEqual(lhs.right, rhs.right) && nearlyEqual(lhs.bottom, rhs.bottom);
    }
}
