package cn.norvavio.pdf.document.generated.callback;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Generated-style click callback: forwards a click on the toolbar's right button to the binding
 * with its source id.
 */
public final class RightButtonClickHandler implements KSToolbar.OnRightButtonOneClickListener {
    final OnSaveClickListener mListener;
    final int mSourceId;

    public RightButtonClickHandler(OnSaveClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onSaveClick(mSourceId, callbackArg_0);
    }

    public interface OnSaveClickListener {
        void onSaveClick(int sourceId, android.view.View callbackArg_0);
    }
}
