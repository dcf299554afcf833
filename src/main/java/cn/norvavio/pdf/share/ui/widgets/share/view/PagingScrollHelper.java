/*
 * Tracks how far a horizontal RecyclerView has scrolled by adding up every dx it reports, and each
 * time scrolling comes to rest it snaps to a page boundary, a page being the view's current width.
 * setUpRecyclerView must be called first: it resets the offset and the page and attaches the
 * listener. A drag start records startX, and snapToPage uses it to judge the swipe, scrolls the
 * rest of the way and notifies the listener only when the page number changes.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally scrolling RecyclerView move one page (its own width) at a time and reports
 * the page it settles on.
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    /**
     * Offset from the start of the list, built from dx alone, so it is correct only if the list is
     * at offset 0 when setUpRecyclerView runs.
     */
    private int scrolledX;
    /**
     * Where the current drag began, or the last snap target; the swipe distance is measured from
     * it.
     */
    private int startX;
    private int currentPage;

    public interface OnPageChangeListener {
        void onPageChanged(int index);
    }

    public void setUpRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        scrolledX = 0;
        currentPage = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrolledX += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startX = scrolledX;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapToPage();
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        int width = pageWidth();
        if (recyclerView == null || width <= 0) {
            return 0;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof HorizontalPageLayoutManager) {
            // Integer division drops a partial last page.
            return ((HorizontalPageLayoutManager) manager).getTotalWidth() / width;
        }
        // Rounds up, e.g. range 2500 and width 1000 give (2500 + 999) / 1000 = 3 pages.
        return (recyclerView.computeHorizontalScrollRange() + width - 1) / width;
    }

    private int pageWidth() {
        return recyclerView == null ? 0 : recyclerView.getWidth();
    }

    private void snapToPage() {
        int width = pageWidth();
        if (width <= 0) {
            return;
        }
        int page = Math.round(scrolledX / (float) width);
        // A swipe of over a quarter page still turns the page; width 1000, start 0, offset 300
        // rounds to page 0, but 300 > 250 makes it page 1 and scrolls by 700.
        if (page == currentPage && Math.abs(scrolledX - startX) > width / 4) {
            page += scrolledX > startX ? 1 : -1;
        }
        // With zero pages the upper bound is still 0, so the page is never negative.
        page = Math.max(0, Math.min(Math.max(0, getPageCount() - 1), page));
        int target = page * width;
        // The smooth scroll ends in another idle state; with startX at the target, that second
        // call finds no swipe and does nothing.
        startX = target;
        if (target != scrolledX) {
            recyclerView.smoothScrollBy(target - scrolledX, 0);
        }
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onPageChanged(page);
            }
        }
    }
}
