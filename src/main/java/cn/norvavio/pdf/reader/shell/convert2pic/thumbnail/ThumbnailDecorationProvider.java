/*
 * Builds one grid spacing decoration each for two, three and four columns once, and hands back the
 * one matching a column count.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.recycler.GridSpacingItemDecoration;
import cn.norvavio.pdf.share.util.DisplayUtils;

/**
 * 按列数提供缩略图 item 间距
 */

public class ThumbnailDecorationProvider {
    private GridSpacingItemDecoration twoColumnDecoration   = null;
    private GridSpacingItemDecoration threeColumnDecoration = null;
    private GridSpacingItemDecoration fourColumnDecoration  = null;

    public ThumbnailDecorationProvider(Context context) {
        // The first spacing differs by column count (40, 10 and 32 dp), while the second is 24 dp
        // for all three, each converted to pixels with the application context.
        twoColumnDecoration = new GridSpacingItemDecoration(2, DisplayUtils.dpToPxInt(context.getApplicationContext(), 40), DisplayUtils.dpToPxInt(context.getApplicationContext(), 24));
        threeColumnDecoration = new GridSpacingItemDecoration(3, DisplayUtils.dpToPxInt(context.getApplicationContext(), 10), DisplayUtils.dpToPxInt(context.getApplicationContext(), 24));
        fourColumnDecoration = new GridSpacingItemDecoration(4, DisplayUtils.dpToPxInt(context.getApplicationContext(), 32), DisplayUtils.dpToPxInt(context.getApplicationContext(), 24));
    }

    /**
     * Returns the same instance on every call for a given count; counts other than 2, 3 and 4 give
     * null.
     */
    public RecyclerView.ItemDecoration getItemDecoration(int spanCount) {
        if (spanCount == 2) {
            return twoColumnDecoration;
        } else if (spanCount == 3) {
            return threeColumnDecoration;
        } else if (spanCount == 4) {
            return fourColumnDecoration;
        } else {
            return null;
        }
    }
}
