package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows x columns, left to right then top to bottom within a page, and
 * pages side by side; the list scrolls horizontally. Meant for short lists: every item is laid
 * out at once.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private int offsetX;
    private int totalWidth;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** The list wraps its rows: RecyclerView measures it from the laid out items. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0 || pageWidth() <= 0) {
            totalWidth = 0;
            return;
        }
        int cellWidth = pageWidth() / columns;
        int perPage = rows * columns;
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, pageWidth() - cellWidth, 0);
            int height = getDecoratedMeasuredHeight(child);
            rowHeight = Math.max(rowHeight, height);
            int page = i / perPage;
            int inPage = i % perPage;
            int left = getPaddingLeft() + page * pageWidth() + (inPage % columns) * cellWidth - offsetX;
            int top = rowTop + (inPage / columns) * rowHeight;
            layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child), top + height);
        }
        int pages = (count + perPage - 1) / perPage;
        totalWidth = pages * pageWidth();
        offsetX = Math.min(offsetX, Math.max(0, totalWidth - pageWidth()));
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalWidth - pageWidth());
        int target = Math.max(0, Math.min(max, offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    /** Width of everything laid out, i.e. page count times page width. */
    public int getTotalWidth() {
        return totalWidth;
    }

    public int getPageWidth() {
        return pageWidth();
    }
}
