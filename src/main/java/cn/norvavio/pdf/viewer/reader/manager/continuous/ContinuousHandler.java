package cn.norvavio.pdf.viewer.reader.manager.continuous;

import android.graphics.PointF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;

/**
 * Page and view coordinates in read mode four, where the render view's base logic is a
 * PageFlipCache showing one page at a time.
 */
public class ContinuousHandler {
    private PageFlipCache cache;

    public ContinuousHandler(PDFRenderView_Logic logic) {
        this.cache = (PageFlipCache) logic.getBaseLogic();
    }

    /**
     * The view point in the page's units, or null when the page is not held by the cache.
     */
    public PointF toPagePoint(int pageIndex, PointF point) {
        PageCacheEntry entry = cache.findPageEntry(pageIndex);
        if (entry == null) {
            return null;
        }
        float[] coords = cache.toPageCoords(entry, point.x, point.y);
        return new PointF(coords[0], coords[1]);
    }

    public float[] getPageOffset(PageCacheEntry entry, float x, float y) {
        return cache.toPageCoords(entry, x, y);
    }

    public PageCacheEntry getCurrentItem() {
        return cache.getCurrentPage();
    }

    public PageCacheEntry getItem(int pageIndex) {
        return cache.findPageEntry(pageIndex);
    }

    /**
     * After release no method may be called.
     */
    public void release() {
        cache = null;
    }
}
