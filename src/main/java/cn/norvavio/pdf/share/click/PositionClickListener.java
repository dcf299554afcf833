/*
 * Forwards a view click to a callback along with the position fixed when the listener was built,
 * so one callback can serve many list items.
 */
package cn.norvavio.pdf.share.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int position;

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }

    public PositionClickListener(ItemClickCallback itemClickCallback, int position) {
        this.callback = itemClickCallback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }
}
