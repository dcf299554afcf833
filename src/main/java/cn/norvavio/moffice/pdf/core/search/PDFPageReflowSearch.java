/*
 * Runs a text search over a reflowed page through a native search handle and keeps the match
 * rectangles that fall on one page. startSearch must come first: it records the page index and
 * starts the native search. Each searchNext or searchPrevious call steps to a match and reads its
 * rectangles, along with one int per rectangle, into reusable buffers. It keeps only the
 * rectangles whose int equals the recorded page index, and getResults then copies the kept list
 * into a new array.
 */
package cn.norvavio.moffice.pdf.core.search;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.util.RectFArrays;

import java.util.ArrayList;

import junit.framework.Assert;

public class PDFPageReflowSearch {
    /**
     * Native search state, asserted non-zero in the constructor and passed with the reflow handle
     * to every native call.
     */
    private long searchHandle;
    private int pageIndex;
    /**
     * Reused between matches; the ensure methods only ever replace these with larger arrays, so
     * slots past the current count can hold an earlier match's data and are not read.
     */
    private RectF[] rectBuffer;
    private int[] flagBuffer;
    private PDFPageReflow reflow;

    /**
     * Holds the buffer's own RectF references, not copies, and is cleared at the start of every
     * step.
     */
    private ArrayList<RectF> foundRects = new ArrayList<>();

    public PDFPageReflowSearch(long nativePDFPageSearch, PDFPageReflow reflow) {
        super();

        Assert.assertTrue("nativePDFPageSearch != 0 should be true.", nativePDFPageSearch != 0);
        this.searchHandle = nativePDFPageSearch;
        this.reflow = reflow;
        this.rectBuffer = RectFArrays.create(1);
        this.flagBuffer = new int[1];
    }

    public boolean startSearch(String whatToFind, int searchOption, int currentPageIndex, int matchWholeCaseFlag) {
        pageIndex = currentPageIndex;
        // A native status of 0 means the search started.
        return native_findStart(reflow.getHandle(), searchHandle, whatToFind, searchOption, currentPageIndex, matchWholeCaseFlag) == 0;
    }

    public boolean searchPrevious() {
        foundRects.clear();

        if (findPrevious()) {
            int len = rectCount();
            RectF[] rect = ensureRectBuffer(len);
            int[] flagBuffer = ensureFlagBuffer(len);
            getRects(rect, flagBuffer);
            // Walks backwards so results come out in reverse: three rects with page values [2,5,2]
            // and pageIndex 2 keep rect 2 then rect 0, while searchNext keeps rect 0 then rect 2.
            for (int i = len - 1; i >= 0; i--) {
                if (flagBuffer[i] == pageIndex)
                    foundRects.add(rect[i]);
            }
        }

        // False both when no further match exists and when the match lies only on other pages.
        return foundRects.size() > 0;
    }

    public boolean searchNext() {
        foundRects.clear();

        if (findNext()) {
            int len = rectCount();
            RectF[] rect = ensureRectBuffer(len);
            int[] flagBuffer = ensureFlagBuffer(len);
            getRects(rect, flagBuffer);
            for (int i = 0; i < len; i++) {
                if (flagBuffer[i] == pageIndex)
                    foundRects.add(rect[i]);
            }
        }

        return foundRects.size() > 0;
    }

    private boolean findPrevious() {
        return native_findPrevious(reflow.getHandle(), searchHandle) == 0;
    }

    private boolean findNext() {
        return native_findNext(reflow.getHandle(), searchHandle) == 0;
    }

    private int rectCount() {
        return native_getRectCount(reflow.getHandle(), searchHandle);
    }

    public RectF[] getResults() {
        RectF[] Rs = new RectF[foundRects.size()];
        Rs = foundRects.toArray(Rs);
        return Rs;
    }

    public int getRects(RectF[] rectArray, int[] pic) {
        return native_getRects(reflow.getHandle(), searchHandle, rectArray, pic);
    }

    private final RectF[] ensureRectBuffer(int size) {
        // Replaced only when too small, so the first call grows the initial one-slot buffer and
        // later calls of equal or smaller size reuse it.
        if (rectBuffer.length < size) {
            rectBuffer = RectFArrays.create(size);
        }
        return rectBuffer;
    }

    private final int[] ensureFlagBuffer(int size) {
        if (flagBuffer.length < size) {
            flagBuffer = new int[size];
        }
        return flagBuffer;
    }


    private native int native_findStart(long reflowPage, long nativePDFPageSearch, String whatToFind, int searchOption, int startPageIndex, int MatchWholeCaseFlag);
    private native int native_findPrevious(long reflowPage, long nativePDFPageSearch);
    private native int native_findNext(long reflowPage, long nativePDFPageSearch);
    private native int native_getRectCount(long reflowPage, long nativePDFPageSearch);
    private native int native_getRects(long reflowPage, long nativePDFPageSearch, RectF[] rect, int[] pic);
}
