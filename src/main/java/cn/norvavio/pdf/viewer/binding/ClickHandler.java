/*
 * Turns a View click into a call on ClickActions that also carries the index fixed at
 * construction, so one callback can tell several clicked views apart.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    final ClickActions callback;
    final int index;

    public ClickHandler(ClickActions callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onViewClicked(index, view);
    }

    public interface ClickActions {
        void onViewClicked(int index, View view);
    }
}
