/*
 * getItemOffsets works out each cell's left and right insets from its column. It sets the bottom
 * inset by checking whether the cell falls in the last row, using the item count from the
 * RecyclerView state.
 */
package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps in a vertical grid: horizontalSpacing between columns (split so every cell keeps the
 * same width) and verticalSpacing below every row but the last.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        // A span count below 1 becomes 1, so the modulo and division below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // With 3 columns and a spacing of 30, the insets are 0/20, 10/10 and 20/0. Each cell loses
        // 20 px, and every gap adds up to 30.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        int itemCount = state.getItemCount();
        // With 7 items in 3 columns, the last row starts at 6 - 6 % 3 = 6. With 6 items, it starts
        // at 5 - 5 % 3 = 3.
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        outRect.bottom = position >= lastRowStart ? 0 : verticalSpacing;
    }
}
