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

import app.io.AppLog;

/**
 * Base recyclerView adapter
 *
 * @param <B> the type of DataBinding class return from {@link DataBindingUtil}
 */
public abstract class BaseFillRecyclerViewAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter<BaseFillRecyclerViewAdapter.FillViewHolder> {
    private int layoutId;
    protected Context context;
    private ItemClickListener listener;

    public interface ItemClickListener {

        /**
         * Click Function
         *
         * @param view     whichView
         * @param position which Position
         */
        void onItemClick(View view, int position);

        /**
         * Long Press Function
         *
         * @param view     whichView
         * @param position which Position
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Constructor
     *
     * @param context the Context use to get layout inflater and get string.
     * @param layoutId the item layout to inflate
     */
    public BaseFillRecyclerViewAdapter(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Bind Item to listener
     */
    private void bindItem(final int position, B t){
        View view = getPrimaryView(t);
        if(view != null) {
            setClickListener(view, position);
            setLongClickListener(view, position);
        }
        // The same listeners also go on the view from d(), which onCreateViewHolder uses as the
        // holder's item view.
        setClickListener(t.getRoot(), position);
        setLongClickListener(t.getRoot(), position);
    }

    /**
     * register Item Click
     *
     * @param v the view to register on
     */
    private void setClickListener(View v, final int position) {
        // The listener must be set before binding. Views bound while it is null get no handler
        // until they are bound again.
        if (this.listener == null) {
            AppLog.debug("BaseFillRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because setItemClickListener can replace the field
                // after binding.
                if(BaseFillRecyclerViewAdapter.this.listener != null) {
                    // position is the one captured at bind time. It stays until the item is bound
                    // again.
                    BaseFillRecyclerViewAdapter.this.listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * register Item Long Click
     *
     * @param v the view to register on
     */
    private void setLongClickListener(View v, final int position) {
        if (this.listener == null) {
            AppLog.debug("BaseFillRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
            return;
        }
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(BaseFillRecyclerViewAdapter.this.listener != null) {
                    BaseFillRecyclerViewAdapter.this.listener.onItemLongClick(v, position);
                }
                // Returns true even with no listener, so the long press is always consumed.
                return true;
            }
        });
    }

    /**
     *
     * @param t the data binding to specify itemView
     * @return an additional view to register the listeners on, or null
     */
    protected View getPrimaryView(B t){
        return null;
    }

    /**
     * Fill the Item , be sure the data binding is the same generic type you needed.
     *
     * @param t any Item Data Binding
     * @param position the item position
     */
    protected abstract void fillItem(B t, int position);

    @Override
    public void onBindViewHolder(@NonNull FillViewHolder fillViewHolder, int position) {
        // This relies on the item view having been inflated through DataBindingUtil in
        // onCreateViewHolder.
        B binding = DataBindingUtil.getBinding(fillViewHolder.itemView);
        fillItem(binding, position);
        // bindItem runs after fillItem, so on the primary view and root its listeners replace any
        // click listeners fillItem set there.
        bindItem(position, binding);
        binding.executePendingBindings();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public FillViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToParent is false because RecyclerView attaches item views itself.
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater,layoutId, viewGroup, false);
        //a binding class instance
        return new FillViewHolder(binding.getRoot());
    }

    /**
     * Count the Item Number, you need return the same number you use in your fill method.
     */
    protected abstract int countItems();

    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * A simple viewHolder
     */
    static class FillViewHolder extends RecyclerView.ViewHolder {
        FillViewHolder(View itemView) {
            super(itemView);
        }
    }
}
