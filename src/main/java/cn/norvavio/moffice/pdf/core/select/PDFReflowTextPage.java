package cn.norvavio.moffice.pdf.core.select;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;

/**
 * The text of one reflowed page: character hit tests and character rectangles in reflow
 * coordinates, plus the matrices between one sub-page and the view. Character indexes count over
 * the whole reflowed page.
 */
public class PDFReflowTextPage {
    private final PDFPageReflow reflow;
    private long nativeHandle;

    public PDFReflowTextPage(PDFPageReflow reflow) {
        this.reflow = reflow;
        this.nativeHandle = native_new(reflow.getHandle());
    }

    public PDFPageReflow getReflow() {
        return reflow;
    }

    /** Index of the first character shown on the sub-page. */
    public int getStartIndex(int subPage) {
        return native_getSubPageStart(nativeHandle, subPage);
    }

    /** Index of the last character shown on the sub-page. */
    public int getEndIndex(int subPage) {
        return native_getSubPageEnd(nativeHandle, subPage);
    }

    /**
     * Rectangles of the characters from start to end (inclusive); end -1 means to the page end.
     */
    public RectF[] getTextRects(int start, int end) {
        int count = native_countRects(nativeHandle, start, end);
        RectF[] rects = new RectF[Math.max(count, 0)];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new RectF();
            native_getRect(nativeHandle, i, rects[i]);
        }
        return rects;
    }

    public Matrix getPageToViewMatrix(int subPage) {
        return reflow.getDisplayMatrix(subPage, reflow.getContentRect(), 0);
    }

    public Matrix getViewToPageMatrix(int subPage) {
        Matrix inverse = new Matrix();
        getPageToViewMatrix(subPage).invert(inverse);
        return inverse;
    }

    /**
     * The character at the point, or -1. With line set, the nearest character of the line counts.
     */
    public int hitTestChar(float x, float y, boolean line) {
        return native_hitTestChar(nativeHandle, x, y, line);
    }

    /**
     * The word at the point as {start, end + 1}, or null when there is none.
     */
    public int[] hitTestRange(float x, float y, boolean line) {
        int[] range = new int[2];
        return native_hitTestRange(nativeHandle, x, y, line, range) ? range : null;
    }

    public void dispose() {
        if (nativeHandle != 0) {
            native_delete(nativeHandle);
            nativeHandle = 0;
        }
    }

    private native long native_new(long reflowHandle);

    private native void native_delete(long handle);

    private native int native_getSubPageStart(long handle, int subPage);

    private native int native_getSubPageEnd(long handle, int subPage);

    private native int native_countRects(long handle, int start, int end);

    private native void native_getRect(long handle, int index, RectF outRect);

    private native int native_hitTestChar(long handle, float x, float y, boolean line);

    private native boolean native_hitTestRange(long handle, float x, float y, boolean line, int[] outRange);
}
