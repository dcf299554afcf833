/*
 * Adapts a toolbar click into a call on an OnLabelClickListener, adding the fixed source id given
 * at construction so that one listener can tell apart the callbacks it created.
 */
package cn.norvavio.pdf.document.generated.callback;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Generated-style click callback: forwards a toolbar click to the binding with its source id.
 */
public final class SavePathClickHandler implements KSToolbar.OnToolbarClickListener {
    final OnLabelClickListener mListener;
    final int mSourceId;

    public SavePathClickHandler(OnLabelClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The clicked view is passed on unchanged, next to the stored id.
        mListener.onLabelClick(mSourceId, callbackArg_0);
    }

    public interface OnLabelClickListener {
        void onLabelClick(int sourceId, android.view.View callbackArg_0);
    }
}
