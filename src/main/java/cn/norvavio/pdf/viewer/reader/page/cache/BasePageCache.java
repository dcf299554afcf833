/*
 * Keeps a three-slot window of page entries (previous, current, next) around a 1-based current
 * page number, and converts between page and screen coordinates using each entry's scale and
 * bitmapRect origin. loadPageEntry creates each entry from the page's dimensions in the shared
 * PageCache, marks the page renderable and hands it to the subclass's placePage, which lays it out
 * and stores it in a slot. Releasing the window clears the render flags before emptying the slots.
 * Registered PageListeners hear about zoom, scroll, slot changes and flips through the notify
 * methods.
 */
package cn.norvavio.pdf.viewer.reader.page.cache;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.config.CoreConfig;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;

import java.util.ArrayList;

public abstract class BasePageCache extends DrawWindowObserver {
    private static final String TAG = null;
    /**
     * Slot 0 holds the previous page, 1 the current and 2 the next; a slot is null when that page
     * is not loaded or lies outside 1..pageCount.
     */
    protected PageCacheEntry[] pages = new PageCacheEntry[3];
    // 当前视图的位置和大小
    protected RectF viewRect = new RectF();
    protected int currentIndex;
    protected int pageCount;
    /**
     * View zoom level, starting at 1; SinglePageCache recomputes it as the current pageViewRect
     * width over the viewRect width.
     */
    protected float scale;
    /**
     * Scratch matrix shared by the mapping and layout methods, each of which resets it first;
     * getPageMatrix hands out this same object, so its contents change on the next such call.
     */
    protected Matrix matrix;
    /**
     * The notify methods iterate this list directly, so adding or removing a listener from inside
     * a callback throws ConcurrentModificationException.
     */
    private ArrayList<PageListener> listeners = new ArrayList<>();

    static {
        CoreConfig.init(20);
    }

    public BasePageCache() {
        scale = 1.0f;
        matrix = new Matrix();
        pageCount = DocumentManager.getInstance().getPageCount();
        viewRect.set(0, 0, ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight());
    }

    public float getScale() {
        return this.scale;
    }

    public void releaseCurrentPages() {
        // Render flags are cleared while the slots still hold their entries; nulling the slots
        // first would leave the flags set.
        setPageRenderable(getPrevPage(), false);
        setPageRenderable(getCurrentPage(), false);
        setPageRenderable(getNextPage(), false);
        pages[0] = null;
        pages[1] = null;
        pages[2] = null;
        notifyPagesReset();
    }

    // 获得Page数组
    public PageCacheEntry[] getPages() {
        return pages;
    }

    protected abstract void placePage(PageCacheEntry newEntry);

    public PageCacheEntry getCurrentPage() {
        return pages[1];
    }

    @Override
    public int getPageIndex(){
        return 1;
    }

    public PageCacheEntry getPrevPage() {
        return pages[0];
    }

    public RectF getViewRect() {
        return viewRect;
    }

    public PageCacheEntry getNextPage() {
        return pages[2];
    }

    /**
     * Screen point is scale times the page coordinate plus the bitmapRect origin: with scale 2 and
     * left 100, x 30 becomes 160. Returns null when the page is in no slot.
     */
    public PointF pageToScreenPoint(int pagenumber, PointF pageLoc) {
        PageCacheEntry cache = findPageEntry(pagenumber);
        if (cache == null || cache.pageNumber != pagenumber) {
            AppLog.error(TAG, "error , getScreenMappingPointF cache = " + cache);
            return null;
        }

        PointF result = new PointF();
        result.x = cache.scale * pageLoc.x + cache.bitmapRect.left;
        result.y = cache.scale * pageLoc.y + cache.bitmapRect.top;
        return result;
    }

    /**
     * Unlike mapRectByIndex, the result is clipped to the page's bitmapRect, and null is returned
     * when the rectangle misses it.
     */
    public RectF pageToScreenRect(int pagenumber, RectF pageRect) {
        PageCacheEntry cache = findPageEntry(pagenumber);
        if (cache == null || cache.pageNumber != pagenumber) {
            AppLog.error(TAG, "error , getScreenMappingPointF cache = " + cache);
            return null;
        }

        return mapRectClipped(cache, pageRect);
    }

    /**
     * Applies the inverse of the page-to-screen transform, so the rect is read as screen
     * coordinates and the result is in page units; a non-invertible transform, as with scale 0,
     * yields an empty rect.
     */
    public RectF mapRectToScreen(PageCacheEntry entry, RectF rect) {
        Matrix tempMatrix = new Matrix();
        tempMatrix.postScale(entry.scale, entry.scale);
        tempMatrix.postTranslate(entry.bitmapRect.left, entry.bitmapRect.top);
        Matrix inverseMatrix = new Matrix();
        boolean invertible = tempMatrix.invert(inverseMatrix);
        RectF result = new RectF();
        if (invertible) {
            inverseMatrix.mapRect(result, rect);
        }
        return result;
    }

    protected void notifyZoom(float scalex, float scaley, float pivotx, float pivoty) {
        for (PageListener listener : listeners) {
            listener.onZoom(scalex, scaley, pivotx, pivoty);
        }
    }

    protected void notifyScroll(float dx, float dy) {
        for (PageListener listener : listeners) {
            listener.onScroll(dx, dy);
        }
    }

    @Override
    public void onRectChanged(RectF newRect) {
        this.viewRect.set(newRect);

    }

    public void addListener(PageListener ls) {
        listeners.add(ls);
    }

    protected void notifyPagePosition(PageCacheEntry entry, int location) {
        for (PageListener listener : listeners) {
            if (location == 1) {
                listener.onCurrentPage(entry);
            } else if (location == 0) {
                listener.onPrevPage(entry);
            } else {
                listener.onNextPage(entry);
            }
        }
    }

    protected void notifyPagesReset() {
        for (PageListener listener : listeners) {
            listener.onPagesReset();
        }
    }

    protected void notifyAfterNext() {
        for (PageListener listener : listeners) {
            listener.onAfterNext();
        }
    }

    protected void notifyBeforeNext() {
        for (PageListener listener : listeners) {
            listener.onBeforeNext();
        }
    }

    protected void notifyAfterPrev() {
        for (PageListener listener : listeners) {
            listener.onAfterPrev();
        }
    }

    protected void notifyBeforePrev() {
        for (PageListener listener : listeners) {
            listener.onBeforePrev();
        }
    }

    /**
     * Looks the page up in the shared PageCache by number and sets its from-cache flag; null
     * entries and pages the cache does not return are skipped.
     */
    protected void setPageRenderable(PageCacheEntry entry, boolean value) {
        if (entry != null) {
            PDFPage page = PageCache.getInstance().getPage(entry.pageNumber);
            if (page != null) {
                page.setFromCache(value);
            }
        }
    }

    /**
     * Converts the screen point to the current page's coordinates and passes them, with docRectF,
     * to PageCache.containsPoint; with no current page the result is false.
     */
    public boolean fillPageRectAt(float screenX, float screenY, RectF docRectF) {
        PageCacheEntry current = getCurrentPage();
        if (current != null) {
            float[] pageCoord = toPageCoords(current, screenX, screenY);
            return PageCache.getInstance().containsPoint(current.pageNumber, pageCoord[0], pageCoord[1], docRectF);
        }
        return false;
    }

    /**
     * Inverse of pageToScreenPoint: with left 100 and scale 2, screen x 160 gives page x 30.
     */
    public float[] toPageCoords(PageCacheEntry entry, float screenX, float screenY) {
        float[] coords = new float[2];
        coords[0] = (screenX - entry.bitmapRect.left) / entry.scale;
        coords[1] = (screenY - entry.bitmapRect.top) / entry.scale;
        return coords;
    }

    public RectF mapRectByIndex(int pageNumber, RectF rectF) {
        PageCacheEntry entry = null;
        for (PageCacheEntry item : getPages()) {
            if (item != null && item.pageNumber == pageNumber) {
                entry = item;
                break;
            }
        }
        if (entry == null) {
            return null;
        }
        matrix.reset();
        matrix.postScale(entry.scale, entry.scale);
        matrix.postTranslate(entry.bitmapRect.left, entry.bitmapRect.top);
        RectF result = new RectF();
        matrix.mapRect(result, rectF);
        return result;
    }

    public RectF mapRectClipped(PageCacheEntry entry, RectF rectF) {
        if (entry == null) {
            return null;
        }
        matrix.reset();
        matrix.postScale(entry.scale, entry.scale);
        matrix.postTranslate(entry.bitmapRect.left, entry.bitmapRect.top);
        RectF temp = new RectF();
        matrix.mapRect(temp, rectF);
        if (temp.intersect(entry.bitmapRect)) {
            return temp;
        }
        return null;
    }

    /**
     * Only points inside the current page's bitmapRect are converted and hit-tested; anything
     * else, including the gap between pages, returns null.
     */
    public PDFPage.HitResult hitTestPage(float screenX, float screenY) {
        PageCacheEntry current = getCurrentPage();
        if (current == null) {
            return null;
        } else if (current.bitmapRect.contains(screenX, screenY)) {
            float[] docCoord = toPageCoords(current, screenX, screenY);
            return PageCache.getInstance().hitTest(current.pageNumber, docCoord[0], docCoord[1], 1);
        }
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Listeners are cleared before releasing, so the onPagesReset sent by releaseCurrentPages
        // reaches none of them.
        listeners.clear();
        releaseCurrentPages();
    }

    /**
     * Returns the shared matrix field, not a copy; use it before any other mapping or layout call
     * resets it.
     */
    public Matrix getPageMatrix(int targetIndex) {
        PageCacheEntry targetEntry = null;
        for (PageCacheEntry entry : getPages()) {
            if (entry != null && entry.pageNumber == targetIndex) {
                targetEntry = entry;
                break;
            }
        }
        if (targetEntry == null) {
            return null;
        }
        matrix.reset();
        matrix.postScale(targetEntry.scale, targetEntry.scale);
        matrix.postTranslate(targetEntry.bitmapRect.left, targetEntry.bitmapRect.top);
        return matrix;
    }

    /**
     * The entry's zoom and rotation receive the page's PageCache ratio and scale, which
     * SinglePageCache uses as the page's width and height. Out-of-range numbers return null and
     * touch no slot.
     */
    protected PageCacheEntry loadPageEntry(int index) {
        if (index >= 1 && index <= pageCount) {
            PageCacheEntry cache = new PageCacheEntry(index);
            PageCache pageCache = PageCache.getInstance();
            float width = pageCache.getPageRatio(cache.pageNumber);
            float height = pageCache.getPageScale(cache.pageNumber);
            cache.zoom = width;
            cache.rotation = height;
            // Marked renderable before placePage stores it, mirroring releaseCurrentPages, which
            // clears the flag for each slot it empties.
            setPageRenderable(cache, true);
            placePage(cache);
            return cache;
        }
        return null;
    }

    public PageCacheEntry findPageEntry(int pageIndex) {
        PageCacheEntry[] pages = getPages();
        for (PageCacheEntry entry : pages) {
            if (entry != null && entry.pageNumber == pageIndex) {
                return entry;
            }
        }
        return null;
    }

    public void removeListener(PageListener listener) {
        this.listeners.remove(listener);
    }

    // Loads the first missing slot: current page, then next, then previous
    protected void ensureNeighbors() {
        // Fills at most one slot per call; PageFlipCache's slot setters call back here after each
        // placement, so one load cascades until every slot is filled or out of range.
        int index;
        if (getCurrentPage() == null) {
            index = currentIndex;
        } else if (getNextPage() == null && currentIndex + 1 <= pageCount) {
            index = currentIndex + 1;
        } else {
            if (getPrevPage() != null) {
                return;
            }
            // At page 1 there is no previous page, so that slot stays null.
            if (currentIndex - 1 < 1) {
                return;
            }
            index = currentIndex - 1;
        }
        loadPageEntry(index);
    }
}
