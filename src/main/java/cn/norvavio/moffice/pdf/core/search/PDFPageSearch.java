/*
 * Wraps a native search handle for a single page, whose native handle is looked up in the page
 * cache once, at construction. startSearch begins the search, and findNext and findPrevious step
 * through matches, with a status of 0 meaning success. getRects fetches the current match's
 * rectangles into a freshly allocated array, so callers own what they receive.
 */
package cn.norvavio.moffice.pdf.core.search;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;

import junit.framework.Assert;

public class PDFPageSearch {
    private long searchHandle;
    private int pageIndex;
    private long pageHandle;

    public PDFPageSearch(long nativePDFPageSearch, int pageIndex) {

        Assert.assertTrue("nativePDFPageSearch != 0 should be true.", nativePDFPageSearch != 0);
        this.searchHandle = nativePDFPageSearch;
        this.pageIndex = pageIndex;

        // Captured once; later cache changes are not picked up by this object.
        pageHandle = PageCache.getInstance().getPageHandle(pageIndex);

    }

    private native int native_findStart(long page, long nativePDFPageSearch, String whatToFind,
                                        int searchOption, int startPageIndex, int MatchWholeCaseFlag);

    private native int native_findPrevious(long page, long nativePDFPageSearch);

    private native int native_findNext(long page, long nativePDFPageSearch);

    private native int native_getRectCount(long page, long nativePDFPageSearch);

    private native int native_getRects(long page, long nativePDFPageSearch, RectF[] rect);

    public boolean startSearch(String whatToFind, int searchOption,
                               int currentPageIndex, int matchWholeCaseFlag) {
        int stat = this.native_findStart(pageHandle, searchHandle, whatToFind,
                searchOption, currentPageIndex, matchWholeCaseFlag);
        return stat == 0;
    }

    public boolean findPrevious() {
        int stat = this.native_findPrevious(pageHandle, searchHandle);
        return stat == 0;
    }

    public boolean findNext() {
        int stat = this.native_findNext(pageHandle, searchHandle);
        return stat == 0;
    }

    private int rectCount() {
        return this.native_getRectCount(pageHandle, searchHandle);
    }

    public RectF[] getRects() {
        int len = rectCount();
        if (len > 0) {
            // Each slot gets its own RectF so the native call has objects to fill.
            RectF[] rect = new RectF[len];
            for (int i = 0, end = rect.length; i < end; i++) {
                rect[i] = new RectF();
            }
            int ret = this.native_getRects(pageHandle, searchHandle, rect);
            // Any count mismatch discards the result: if four rects were expected but three came
            // back, an empty array is returned rather than a partly filled one.
            return ret != len ? new RectF[0] : rect;
        } else {
            return new RectF[0];
        }
    }

}
