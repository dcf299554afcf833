/*
 * Process-wide page cache that exposes BasePageCache lookups as per-page operations. Each method
 * fetches a page by number and forwards to one PDFPage call. When the page is out of range,
 * unavailable or the cache is closing, it returns null, false or 0 instead. Methods built on
 * getCachedPage act only on pages already cached; the others load the page if needed.
 */
package cn.norvavio.moffice.pdf.core.shared.cache;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.CompletionCallback;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;

public class PageCache extends BasePageCache {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built cache.
     */
    private static volatile PageCache instance = null;

    protected PageCache() {
    }

    public static PageCache getInstance() {
        if (instance == null) {
            synchronized (PageCache.class) {
                if (instance == null) {
                    instance = new PageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Loads through getOrLoadPage, which stores pages without evicting, unlike getPage.
     */
    public PDFPage acquirePage(int pageNo) {
        return getOrLoadPage(pageNo);
    }

    /**
     * Clears the singleton first, so a later getInstance builds a new cache while this one closes
     * in the background.
     */
    @Override
    public void closeAsync() {
        instance = null;
        super.closeAsync();
    }

    /**
     * Acts only on an already cached page, calling fetchRender with the intent and callback.
     */
    public void attachObserver(int pageNo, PDFRenderIntent intent, CompletionCallback callback) {
        PDFPage page = getCachedPage(pageNo);
        if (page != null) {
            page.fetchRender(intent, callback);
        }
    }

    /**
     * Loads the page if needed and forwards to getImageBounds, which receives rect; returns false
     * when no page is available.
     */
    public boolean containsPoint(int pageNo, float x, float y, android.graphics.RectF rect) {
        PDFPage page = getOrCreatePage(pageNo);

        if (null != page) {
            return page.getImageBounds(x, y, rect);
        }

        return false;
    }

	public boolean addPageObject(int pageNo, PDFRenderIntent intent) {
        PDFPage page = getCachedPage(pageNo);

        if (null != page) {
            return page.hasRenderTask(intent);
        }
        return false;
	}

    /**
     * Acts only on an already cached page, forwarding to requestRender.
     */
    public void detachObserver(int pageNo, PDFRenderIntent intent, CompletionCallback callback) {
        PDFPage page = getCachedPage(pageNo);

        if (null != page) {
            page.requestRender(intent, callback);
        }
    }

    public boolean removePageObject(int pageNo, PDFRenderIntent intent) {
        PDFPage page = getCachedPage(pageNo);

        if (null != page) {
            return page.isRendering(intent);
        }

        return false;
    }

    /**
     * Loads the page if needed and calls startRender on it.
     */
    public void unlinkPageObject(int pageNo, PDFRenderIntent intent) {
        PDFPage page = getOrCreatePage(pageNo);
        if (null != page) {
            page.startRender(intent);
        }
    }

    /**
     * Replaces the cached page with a fresh load; on failure it returns null and the old page
     * stays cached.
     */
    public PDFPage reloadPage(int pageNo) {
        return replacePage(pageNo);
    }

    public RectF getPageRect(int pageNo) {
        PDFPage page = getOrCreatePage(pageNo);

        if (null != page) {
            return page.getPageSize();
        }

        return null;
    }

    public long getPageHandle(int pageno) {
        PDFPage page = getOrCreatePage(pageno);

        if (null != page) {
            return page.getNativeHandle();
        }

        return 0;
    }

    /**
     * Returns the page's getPageBottom value, or 0 when no page is available.
     */
    public float getPageScale(int pageno) {
        PDFPage page = getOrCreatePage(pageno);

        if (null != page) {
            return page.getPageBottom();
        }

        return 0f;
    }

    public PDFPage getPage(int pageno) {
        return getOrCreatePage(pageno);
    }

    /**
     * Returns the page's getPageRight value, or 0 when no page is available.
     */
    public float getPageRatio(int pageno) {
        PDFPage page = getOrCreatePage(pageno);

        if (null != page) {
            return page.getPageRight();
        }

        return 0f;
    }

    /**
     * Same as the five-argument hitTest with breakdown set to false.
     */
    public PDFPage.HitResult hitTest(int pageno, float x, float y, int dataMask) {
        return hitTest(false, pageno, x, y, dataMask);
    }

    public PDFPage.HitResult hitTest(boolean breakdown, int pageno, float x, float y, int dataMask) {
        PDFPage page = getOrCreatePage(pageno);

        if (null != page) {
            return page.hitTest(breakdown, x, y, dataMask);
        }
        return null;
    }
}
