/*
 * Spreads fixed-width items evenly across the screen in a grid by splitting the free width into
 * spanCount + 1 equal gaps, outer edges included.
 */
package cn.norvavio.pdf.fillsign.common.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.pdf.share.util.DisplayUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int itemSpacing = 56 + 64;

    public GridItemDecoration() {
    }

    public GridItemDecoration(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast is unconditional, so the RecyclerView must use a GridLayoutManager.
        int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        int gap = (DisplayUtils.getScreenWidth(parent.getContext()) - spanCount * DisplayUtils.dpToPxInt(parent.getContext(), itemSpacing)) / (spanCount + 1);
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount; // item column

        // Each column takes a share of the gap so that outer and inner gaps match. With a 1080px
        // screen, 3 spans and 240px items, gap is 90, and the columns get left/right 90/30, 60/60
        // and 30/90.
        outRect.left = gap - column * gap / spanCount;
        outRect.right = (column + 1) * gap / spanCount;

        if (position < spanCount) { // top edge
            outRect.top = gap/2;
        }
        outRect.bottom = gap/2; // item bottom
    }
}
