/*
 * Ties a fixed list position to a click: each click forwards that position and the clicked view to
 * the Callback, so one callback can serve many items.
 */
package cn.norvavio.pdf.pay.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    final Callback callback;
    final int position;

    public ItemClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }


    public interface Callback {
        void onItemClick(int position, View view);
    }
}
