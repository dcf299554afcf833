package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

/**
 * RecyclerView that shows an empty view in its place while its adapter has no items. The empty
 * view may be a ViewStub, inflated the first time it is needed. Each time the empty view is
 * shown, the adapter (when it implements one of the callbacks below) and the OnShowListener may
 * fill it in.
 */
public class EmptyRecyclerView extends KRecyclerView {

    /** Fills the empty view each time it is shown. */
    public interface OnShowListener {
        void showEmptyView(View rootView);
    }

    /** An adapter that fills the empty view itself. */
    public interface EmptyViewCallback extends OnShowListener {
    }

    /** An adapter that binds the empty view. */
    public interface EmptyViewBinder {
        void bindEmptyView(View emptyView);
    }

    private View emptyView;
    private OnShowListener onShowListener;
    private Adapter registeredAdapter;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = registeredAdapter;
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        registeredAdapter = adapter;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (empty) {
            if (emptyView instanceof ViewStub) {
                if (emptyView.getParent() == null) {
                    return;
                }
                emptyView = ((ViewStub) emptyView).inflate();
            }
            emptyView.setVisibility(VISIBLE);
            setVisibility(GONE);
            if (adapter instanceof EmptyViewBinder) {
                ((EmptyViewBinder) adapter).bindEmptyView(emptyView);
            }
            if (adapter instanceof EmptyAdapter) {
                ((EmptyAdapter) adapter).onBindEmptyView(emptyView);
            }
            if (adapter instanceof EmptyViewCallback && adapter != onShowListener) {
                ((EmptyViewCallback) adapter).showEmptyView(emptyView);
            }
            if (onShowListener != null) {
                onShowListener.showEmptyView(emptyView);
            }
        } else {
            if (!(emptyView instanceof ViewStub)) {
                emptyView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
        }
    }

    /**
     * Data binding adapter whose rows are bound in onBindItem and whose empty view is filled in
     * onBindEmptyView.
     */
    public abstract static class EmptyAdapter<T, B extends ViewDataBinding> extends BaseRecyclerAdapter<T, B> {
        protected final Context mContext;

        public EmptyAdapter(Context context, @LayoutRes int layoutRes) {
            super(context, layoutRes);
            this.mContext = context;
        }

        @Override
        public final void bindItem(B binding, T data, int position) {
            onBindItem(binding, data, position);
        }

        public abstract void onBindItem(B binding, T data, int position);

        public void onBindEmptyView(View container) {
        }
    }
}
