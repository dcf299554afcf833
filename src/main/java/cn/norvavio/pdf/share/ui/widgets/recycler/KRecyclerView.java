package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.pdf.share.adapter.HeaderAndFooterWrapper;

/**
 * RecyclerView used by the app's lists. Header and footer views may be added after the adapter is
 * set: the adapter is then shown through a HeaderAndFooterWrapper (so getAdapter() answers the
 * wrapper and positions count the headers), and its changes are passed on to the wrapper.
 */
public class KRecyclerView extends RecyclerView {

    private HeaderAndFooterWrapper wrapper;

    private final AdapterDataObserver innerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper.notifyDataSetChanged();
        }
    };

    private Adapter innerAdapter;

    public KRecyclerView(Context context) {
        super(context);
    }

    public KRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        dropWrapper();
        super.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        ensureWrapper().addHeaderView(view);
        wrapper.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        ensureWrapper().addFooterView(view);
        wrapper.notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return wrapper == null ? 0 : wrapper.getHeadViewsCount();
    }

    public int getFooterViewCount() {
        return wrapper == null ? 0 : wrapper.getFootViewsCount();
    }

    public void removeAllHeaderViews() {
        if (wrapper != null) {
            wrapper.clearHeadViews();
            wrapper.notifyDataSetChanged();
        }
    }

    public void removeAllFooterViews() {
        if (wrapper != null) {
            wrapper.clearFootViews();
            wrapper.notifyDataSetChanged();
        }
    }

    /** Scrolls so that the row at position (headers counted) is shown. */
    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    /** Puts the current adapter inside a wrapper the first time a header or footer is added. */
    private HeaderAndFooterWrapper ensureWrapper() {
        if (wrapper == null) {
            innerAdapter = getAdapter();
            wrapper = new HeaderAndFooterWrapper();
            wrapper.setInnerAdapter(innerAdapter);
            innerAdapter.registerAdapterDataObserver(innerObserver);
            super.setAdapter(wrapper);
        }
        return wrapper;
    }

    private void dropWrapper() {
        if (wrapper != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
            wrapper = null;
            innerAdapter = null;
        }
    }
}
