/*
 * Holds one cached page's layout: pageViewRect is the area assigned to the page on screen,
 * bitmapRect the fitted page image inside it, which getPageRect reports.
 */
package cn.norvavio.pdf.viewer.reader.page.cache;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;

public class PageCacheEntry extends PageBounds {
    public int position; // 0 = previous, 1 = current, 2 = next

    public RectF pageViewRect;
    public RectF bitmapRect;// bitmap의 위치
    /**
     * Screen pixels per page unit, set when the page is fitted into pageViewRect.
     */
    public float scale;

    public PageCacheEntry(int pageIndex) {
        pageViewRect = new RectF();
        bitmapRect = new RectF();
        this.pageNumber = pageIndex;
    }

    @Override
    public RectF getPageRect() {
        return bitmapRect;
    }

    @Override
    public String toString() {
        return pageNumber + "pageViewRect:" + pageViewRect.toString() + " bitmapRect:" + bitmapRect.toString();
    }

}
