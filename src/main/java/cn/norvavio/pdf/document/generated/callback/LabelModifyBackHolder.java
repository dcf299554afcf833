package cn.norvavio.pdf.document.generated.callback;

/**
 * Generated-style click callback: forwards a view click to the binding with its source id.
 */
public final class LabelModifyBackHolder implements android.view.View.OnClickListener {
    final OnBackClickListener mListener;
    final int mSourceId;

    public LabelModifyBackHolder(OnBackClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onBackClick(mSourceId, callbackArg_0);
    }

    public interface OnBackClickListener {
        void onBackClick(int sourceId, android.view.View callbackArg_0);
    }
}
