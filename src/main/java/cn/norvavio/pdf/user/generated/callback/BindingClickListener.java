package cn.norvavio.pdf.user.generated.callback;

import android.view.View;

/**
 * Click listener of a binding: it passes the click on to the binding with the source id of the
 * view's expression.
 */
public final class BindingClickListener implements View.OnClickListener {

    private final BindingClickCallback mListener;
    private final int mSourceId;

    public BindingClickListener(BindingClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.handleClick(mSourceId, callbackArg_0);
    }

    public interface BindingClickCallback {
        void handleClick(int sourceId, View view);
    }
}
