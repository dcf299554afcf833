/*
 * Supplies a RecyclerView adapter base whose rows are data-binding layouts, all inflated from one
 * layout resource. Binding a row fetches its binding back from the row's root view, lets the
 * subclass fill it through onBindItem, attaches the shared ItemClickListener to the root and to
 * any view from getBindingView, then flushes pending bindings. Subclasses supply the row count and
 * the per-row filling.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.base.util.Logger;

public abstract class BaseRecyclerViewAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter {
    protected Context context;
    private int layoutId;
    private ItemClickListener listener;

    public BaseRecyclerViewAdapter(Context context, @LayoutRes int layoutResId) {
        this.context = context;
        this.layoutId = layoutResId;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates every holder through inflateViewHolder
        // as an ItemViewHolder.
        this.bindViewHolder((ItemViewHolder) holder, position);
    }

    protected abstract int getDataSize();

    @NonNull
    public ItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new ItemViewHolder(viewDataBinding.getRoot());
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(@NonNull ItemViewHolder holder, final int viewType) {
        B binding = (B) DataBindingUtil.getBinding(holder.itemView);
        onBindItem(binding, viewType);
        bindItem(viewType, binding);
        // Applying pending bindings now makes the row's views show the new data before the row is
        // measured and drawn, rather than on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Binds the data of the item at the given position.
     */
    protected abstract void onBindItem(B binding, int viewType);


    /**
     * Each handler keeps the position captured at bind time until the row is bound again.
     */
    private void bindItem(final int position, B binding) {
        View bindView = getBindingView(binding);
        if (bindView != null) {
            registerClickListener(bindView, position);
            registerLongClickListener(bindView, position);
        }
        registerClickListener(binding.getRoot(), position);
        registerLongClickListener(binding.getRoot(), position);
    }

    /**
     * Subclasses may return a child view that should also receive clicks; with the default null
     * only the root does.
     */
    protected View getBindingView(B binding) {
        return null;
    }

    private void registerClickListener(final View view, final int position) {
        // With no listener set nothing is attached, so rows bound before setItemClickListener stay
        // without handlers until they are rebound.
        if (listener == null) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    BaseRecyclerViewAdapter.this.listener.onItemClick(v, position);
                }
            }
        });
    }

    private void registerLongClickListener(final View view, final int position) {
        if (listener == null) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    BaseRecyclerViewAdapter.this.listener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
