/*
 * Holds a page's bounds together with an original point and rectangle, exposing them through
 * getters and a toString for logging.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;

import java.util.Arrays;

public class SelectionParams {
    // page cache
    private PageBounds pageBounds;

    // original point
    private float[] originalPoint;

    // original rect
    private RectF originalRectF;

    /**
     * Stores the array and rect references as given, and the getters return those same objects.
     */
    public SelectionParams(PageBounds pageBounds, float[] originalPoint, RectF originalRectF) {
        this.pageBounds = pageBounds;
        this.originalPoint = originalPoint;
        this.originalRectF = originalRectF;
    }

    public float[] getOriginalPoint() {
        return originalPoint;
    }

    public RectF getOriginalRectF() {
        return originalRectF;
    }

    public PageBounds getPageBounds() {
        return pageBounds;
    }

    @Override
    public String toString() {
        return " Params cache = " + pageBounds
                + " , originalPoint = " + Arrays.toString(originalPoint)
                + " , originalRectF = " + originalRectF;
    }
}
