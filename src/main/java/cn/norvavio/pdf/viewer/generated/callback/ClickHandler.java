package cn.norvavio.pdf.viewer.generated.callback;

import android.view.View;

/**
 * Generated-style click callback: forwards a view click to the binding with its source id.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickActions mListener;
    final int mSourceId;

    public ClickHandler(ClickActions listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickActions {
        void onClick(int sourceId, View callbackArg_0);
    }
}
