/*
 * Runs the slot window as side-by-side pages for flipping. placePage routes a new entry to the
 * slot matching its number relative to currentIndex, and each slot setter lays the entry out,
 * stores it, notifies listeners and calls ensureNeighbors, so one load fills current, next and
 * previous in turn. openPage and gotoPage reset the window around a clamped target and differ only
 * in the layout mode for the current page.
 */
package cn.norvavio.pdf.viewer.reader.page.cache;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;

public class PageFlipCache extends SinglePageCache {

    public boolean hasNextPage() {
        return (this.currentIndex + 1 <= this.pageCount)
                && (getNextPage() != null);
    }

    public boolean hasPrevPage() {
        return (this.currentIndex - 1 > 0)
                && (getPrevPage()!=null);
    }

    public boolean isEdgePageVisible() {
        return isNextPageVisible() || isPrevPageVisible();
    }

    public boolean isPrevPageVisible() {
        PageCacheEntry prevPage = getPrevPage();
        return (prevPage != null) && (prevPage.pageViewRect.right > viewRect.left);
    }

    private void setNextPage(PageCacheEntry next) {
        next.position = 2;
        layoutPage(next, loadMode);
        pages[2] = next;
        notifyPagePosition(next, 2);
        ensureNeighbors();
    }

    private void setCurrentPage(PageCacheEntry cur) {
        cur.position = 1;
        layoutPage(cur, loadMode);
        pages[1] = cur;
        notifyPagePosition(cur, 1);
        ensureNeighbors();
    }

    private void setPrevPage(PageCacheEntry prev) {
        prev.position = 0;
        layoutPage(prev, loadMode);
        pages[0] = prev;
        notifyPagePosition(prev, 0);
        ensureNeighbors();
    }

    public boolean isNextPageVisible() {
        PageCacheEntry nextPage = getNextPage();
        return (nextPage != null) && (nextPage.pageViewRect.left < viewRect.right);
    }

    public void updateViewRect(RectF oldValue, RectF newValue) {
        if(!GeometryUtils.equalRects(viewRect, newValue))
        {
            viewRect.set(newValue);

            if(scale > 1.0) {
                // The current page is laid out first because the neighbours copy their size and
                // position from its pageViewRect.
                layoutPage(this.getCurrentPage(), 2);
                layoutPage(this.getNextPage(), 2);
                layoutPage(this.getPrevPage(), 2);
            } else {
                layoutPage(this.getCurrentPage(), 1);
                layoutPage(this.getNextPage(), 1);
                layoutPage(this.getPrevPage(), 1);
            }

            centerCurrentPage();
        }
    }

    @Override
    protected void placePage(PageCacheEntry newEntry) {
        int pageNumber = newEntry.pageNumber;
        // Numbers not adjacent to currentIndex are ignored, so such an entry is never stored.
        if (pageNumber == currentIndex) {
            setCurrentPage(newEntry);
        } else if (pageNumber == currentIndex - 1) {
            setPrevPage(newEntry);
        }  else if (pageNumber == currentIndex+1) {
            setNextPage(newEntry);
        }
    }

    public void openPage(ZoomState info) {
        int target = info.getPage();
        // Out-of-range targets fall back to page 1.
        if (target < 1 || target > this.pageCount) {
            target = 1;
        }
        releaseCurrentPages();
        currentIndex = target;
        this.renderInfo = info;
        // Mode 3 makes layoutPage restore the current page's offset and zoom from renderInfo,
        // which must be set before loading.
        this.loadMode = 3;
        // Opening page 5 of 10 loads 5, then 6 through setCurrentPage's ensureNeighbors, then 4
        // through setNextPage's.
        loadPageEntry(currentIndex);
        centerCurrentPage();
    }

    public void gotoPage(int page) {
        int target = page;
        if (target < 1 || target > this.pageCount) {
            target = 1;
        }
        releaseCurrentPages();
        // Mode 4 keeps the current zoom level when it is above 1 instead of fitting the page to
        // the view.
        this.loadMode = 4;
        currentIndex = target;
        loadPageEntry(currentIndex);
        centerCurrentPage();
    }

    @Override
    public void onRectUpdated(RectF updatingRect, boolean resized) {

    }
}
