/*
 * Singleton holding unscaled page heights and the cumulative top of each page. Index is page - 1,
 * while public methods take and return 1-based pages. It converts zoomed scroll positions to pages
 * and supplies the total scroll height. ensureInitialized sizes the arrays from the document's
 * page count and reports false once that count changes. getTotalHeight fills heights on first use:
 * ten pages or fewer are all measured from PageCache. Larger documents measure ten, give the rest
 * the most common height, mark them dirty and register a PageCache listener that corrects pages as
 * real rects arrive. Changes notify Runnable listeners. onRelease drops everything, including the
 * instance.
 */
package cn.norvavio.pdf.reader.renderattached.components;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageSizeCache extends BaseComponent {
    private static PageSizeCache instance;
    private float[] pageTops = null;
    private float[] pageHeights = null;
    /**
     * 1-based page numbers whose heights are still estimates.
     */
    private ArrayList<Integer> dirtyPages = null;
    private float totalHeight = 0.0F;
    /**
     * When true, getTotalHeight recomputes even though a total exists.
     */
    private boolean heightsInvalid = false;
    private BasePageCache.PageRectListener pageUpdateListener = null;
    /**
     * Rereads pending or all heights and notifies only on a change. Listeners then run on this
     * thread.
     */
    Thread loadThread = new Thread() {
        @Override
        public void run() {
            if (PageSizeCache.this.loadPendingHeights()) {
                PageSizeCache.this.notifyListeners();
            }

        }
    };
    private ArrayList<Runnable> listeners = new ArrayList<>();

    public PageSizeCache() {
        this.ensureInitialized();
    }

    /**
     * Only pages still marked dirty are handled, and each is unmarked once. On a real change, tops
     * are rebuilt from that page and listeners are told.
     */
    private void onPageSizeChanged(int pageIndex, RectF rect) {
        if (this.dirtyPages.contains(pageIndex)) {
            int index = pageIndex - 1;
            // Integer.valueOf makes this remove(Object), which removes by value rather than by
            // position.
            this.dirtyPages.remove(Integer.valueOf(pageIndex));
            if (!GeometryUtils.nearlyEqual(this.pageHeights[index], rect.height())) {
                this.pageHeights[index] = rect.height() * this.getPageScale(pageIndex);
                this.rebuildOffsets(index);
                this.notifyListeners();
            }

        }
    }

    /**
     * Returns whether the stored height changed. A missing or zero height copies the previous
     * page's, or uses 37 for the first page, so pages must be filled in ascending order. Example:
     * page 5 unknown takes page 4's height.
     */
    private boolean updatePageHeight(int pageIndex) {
        int index = pageIndex - 1;
        float oldHeight = this.pageHeights[index];
        RectF pageSize = PageCache.getInstance().getPageRect(pageIndex);
        float height = (pageSize == null ? 0 : pageSize.height()) * this.getPageScale(pageIndex);
        if (0.0F == height) {
            // Unknown height: reuse the previous page's height, or a fallback for the first page
            if (index != 0) {
                height = this.pageHeights[index - 1];
            } else {
                height = 37.0F;
            }
        }

        this.pageHeights[index] = height;
        return oldHeight != height;
    }

    private float getPageScale(int pageIndex) {
        return 1.0F;
    }

    private boolean updatePageHeights(int start, int end) {
        boolean changed = false;

        while(start <= end) {
            changed |= this.updatePageHeight(start);
            ++start;
        }

        return changed;
    }

    /**
     * pageTops[0] is 0 once built, so a start above 0 resets to 0 and the whole array is rebuilt.
     * Example: heights 800, 800, 600 give tops 0, 800, 1600 and a total of 2200. At least one page
     * is required.
     */
    private void rebuildOffsets(int start) {
        if (this.pageTops[0] <= 0.0F && start > 0) {
            start = 0;
        }

        for(int i = start; i < this.pageHeights.length; ++i) {
            if (i == 0) {
                this.pageTops[0] = 0.0F;
            } else {
                this.pageTops[i] = this.pageTops[i - 1] + this.pageHeights[i - 1];
            }
        }

        this.totalHeight = this.pageTops[this.pageTops.length - 1] + this.pageHeights[this.pageHeights.length - 1];
    }

    /**
     * Refreshes only dirty pages if there are any, otherwise every page. Offsets are rebuilt only
     * when something changed.
     */
    private synchronized boolean loadPendingHeights() {
        boolean changed = false;
        if (this.dirtyPages.size() > 0) {
            for (Integer page : this.dirtyPages) {
                changed |= this.updatePageHeight(page);
            }

            this.dirtyPages.clear();
        } else {
            changed = this.updatePageHeights(1, DocumentManager.getInstance().getPageCount());
        }

        if (changed) {
            this.rebuildOffsets(0);
        }

        return changed;
    }

    // Measures the first ten pages and assumes the most common of their heights for all later pages
    private synchronized void loadDefaultHeights() {
        // Skips the work when a valid total already exists.
        if (this.totalHeight > 0.0F && !this.heightsInvalid) {
            return;
        }

        int pageCount = DocumentManager.getInstance().getPageCount();
        // getTotalHeight calls this only for more than ten pages, so indexes 0–9 exist.
        this.updatePageHeights(1, 10);
        Map<Float, Integer> statMap = new HashMap<>();

        float heightForRest;
        for(int i = 0; i < 10; ++i) {
            heightForRest = this.pageHeights[i];
            // Float keys match only on exact values, so slightly different heights count
            // separately.
            if (statMap.containsKey(heightForRest)) {
                statMap.put(heightForRest, statMap.get(heightForRest) + 1);
            } else {
                statMap.put(heightForRest, 1);
            }
        }

        heightForRest = 0.0F;
        int maxCount = 0;
        for (Map.Entry<Float, Integer> e : statMap.entrySet()) {
            // The strict < means that on a tie, the first height met in HashMap order wins.
            if (maxCount < e.getValue()) {
                maxCount = e.getValue();
                heightForRest = e.getKey();
            }
        }

        // Pages 11 and up get the guessed height and are marked dirty (1-based) for correction.
        for(int i = 10; i < pageCount; ++i) {
            this.pageHeights[i] = heightForRest;
            this.pageTops[i] = this.pageTops[i - 1] + heightForRest;
            this.dirtyPages.add(i + 1);
        }

        this.rebuildOffsets(0);
    }

    private void notifyListeners() {
        for (Runnable r : this.listeners) {
            if (r != null) {
                r.run();
            }
        }

    }

    /**
     * Created lazily on first use, and again after onRelease clears it.
     */
    public static synchronized PageSizeCache getInstance() {
        if (instance == null) {
            instance = new PageSizeCache();
        }

        return instance;
    }

    public float getPageTop(int pageIndex) {
        // Without a document, or after the page count changed, the top is 0.
        if (!this.ensureInitialized()) {
            return 0.0F;
        } else {
            return this.pageTops[pageIndex - 1];
        }
    }

    public void addListener(Runnable r) {
        // Adding an equal listener twice has no effect.
        if (!this.listeners.contains(r)) {
            this.listeners.add(r);
        }

    }

    /**
     * yOffset is in zoomed pixels, and the result is a 1-based page. Example: 100 pages of 1000,
     * zoom 1, y 5300. The guess round(4.3) = 4 gives index 4, spanning 4000–5000, which misses.
     * The walk goes up to index 5, 5000–6000. 300 px in is below half of 1000, so index 5 stays
     * and page 6 is returned.
     */
    public int getPageAt(float yOffset, float zoom) {
        if (!this.ensureInitialized()) {
            return 1;
        } else if (!(this.totalHeight <= 0.0F) && !(yOffset <= 0.0F)) {
            int pageCount = this.pageTops.length;
            float averageHeight = this.totalHeight / pageCount * zoom;
            // First guess from the average zoomed page height; the -1 starts the guess one page
            // low.
            int page = Math.round(yOffset / averageHeight - 1.0F);
            int stepTo = 0;
            if (page < 0) {
                page = 0;
            }

            // If the guess does not contain yOffset, the walk goes down when the guess lies below
            // the offset and up toward the last page otherwise.
            if (!(this.pageTops[page] * zoom <= yOffset) || !(yOffset < (this.pageTops[page] + this.pageHeights[page]) * zoom)) {
                int direction;
                if (this.pageTops[page] * zoom > yOffset) {
                    direction = -1;
                } else {
                    stepTo = pageCount - 1;
                    direction = 1;
                }

                // Walk towards the containing page, stopping at the first or last page
                for (; page != stepTo; page += direction) {
                    if (this.pageTops[page] * zoom <= yOffset && yOffset < (this.pageTops[page] + this.pageHeights[page]) * zoom) {
                        break;
                    }
                }
            }

            // Past the middle of a page counts as the next page
            if (page < this.pageTops.length - 1 && yOffset - this.pageTops[page] * zoom > this.pageHeights[page] * zoom / 2.0F) {
                ++page;
            }

            return page + 1;
        } else {
            return 1;
        }
    }

    @Override
    protected void onRelease() {
        // Stops a running load before the arrays it writes are dropped.
        if (this.loadThread.isAlive()) {
            try {
                this.loadThread.interrupt();
            } catch (Exception ignored) {
            }
        }

        this.pageTops = null;
        this.pageHeights = null;
        this.dirtyPages = null;
        if (this.pageUpdateListener != null) {
            PageCache.getInstance().removeListener(this.pageUpdateListener);
        }

        this.listeners.clear();
        // Clearing the instance makes the next getInstance build a fresh cache.
        instance = null;
    }

    /**
     * The first call with a document allocates arrays sized to its page count. Later calls return
     * false if that count changed, and callers then return their defaults.
     */
    public boolean ensureInitialized() {
        int pages;
        if (this.pageTops == null) {
            PDFDocument document = DocumentManager.getInstance().getDocument();
            if (document == null) {
                return false;
            }

            pages = document.getPageCount();
            this.pageTops = new float[pages];
            this.pageHeights = new float[pages];
            this.dirtyPages = new ArrayList<>();
        } else {
            pages = DocumentManager.getInstance().getPageCount();
            if (pages != this.pageHeights.length) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the cached total unless invalid. It returns 0 without a document or after a
     * page-count change. Otherwise it estimates (more than ten pages) or measures every page, then
     * clears heightsInvalid.
     */
    public synchronized float getTotalHeight() {
        if (!this.ensureInitialized()) {
            return 0.0F;
        } else if (this.totalHeight > 0.0F && !this.heightsInvalid) {
            return this.totalHeight;
        } else {
            int count = DocumentManager.getInstance().getPageCount();
            if (count != this.pageHeights.length) {
                return 0.0F;
            } else {
                if (count > 10) {
                    this.loadDefaultHeights();
                    // Forwards PageCache rect updates so estimated pages get their real heights.
                    this.pageUpdateListener = new BasePageCache.PageRectListener() {
                        @Override
                        public void onRectChanged(int pageIndex, RectF rect) {
                            PageSizeCache.this.onPageSizeChanged(pageIndex, rect);
                        }
                    };
                    PageCache.getInstance().addListener(this.pageUpdateListener);
                } else {
                    this.loadPendingHeights();
                }

                this.heightsInvalid = false;
                return this.totalHeight;
            }
        }
    }

    /**
     * Unscaled mean page height; calling it also fills heights through getTotalHeight.
     */
    public synchronized float getAverageHeight() {
        int count = DocumentManager.getInstance().getPageCount();
        return this.getTotalHeight() / (float)count;
    }
}
