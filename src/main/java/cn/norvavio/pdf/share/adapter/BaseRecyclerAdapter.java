package cn.norvavio.pdf.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 万能的RecyclerAdapter,并且带有DataBinding,一步到位
 *
 * @param <VM> 数据源的类型
 * @param <B>  数据源的DataBinding对象
 */
public abstract class BaseRecyclerAdapter<VM, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    //Item的布局id
    private int layoutRes;
    //item的数据源
    private ObservableArrayList<VM> items;
    //item的点击事件
    private ItemClickListener<VM> itemClickListener;
    //需要容纳的必备的context
    protected Context context;
    //数据变化的监听器
    private ObservableList.OnListChangedCallback<ObservableArrayList<VM>> listChangedCallback;

    /**
     * 抽象构造,提供真正的新实现的构造函数
     *
     * @param context
     * @param layoutRes item的布局id
     */
    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutRes) {
        // The list starts empty and no callback is registered yet; registration waits for
        // onAttachedToRecyclerView.
        this.context = context;
        this.layoutRes = layoutRes;
        items = new ObservableArrayList<>();
        listChangedCallback = new ListChangedCallback();
    }

    /**
     * 需要实现的数据绑定的抽象方法
     *
     * @param b
     * @param vm
     * @param position
     */
    abstract public void bindItem(B b, VM vm, int position);

    /**
     * 设置数据源
     *
     * @param vms
     */
    public void setItems(ObservableArrayList<VM> vms) {
        items.removeOnListChangedCallback(listChangedCallback);
        items = vms;
        items.addOnListChangedCallback(listChangedCallback);
    }

    /**
     * set数据也改变的监听动作
     *
     * @param listener
     */
    public void setListChangedCallback(ObservableList.OnListChangedCallback<ObservableArrayList<VM>> listener) {
        // Moves the callback on the current list: the old one is unregistered and the new one
        // registered, so only one of them ever drives notifications.
        items.removeOnListChangedCallback(listChangedCallback);
        listChangedCallback = listener;
        items.addOnListChangedCallback(listChangedCallback);
    }

    /**
     * Registers the list callback on attach (setItems and setListChangedCallback register it at
     * once), and onDetachedFromRecyclerView removes it, so changes made after detaching produce no
     * notify calls on this adapter.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        items.addOnListChangedCallback(listChangedCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        //通过ViewHolder盖帽rootView绑定DataBinding
        final B binding = DataBindingUtil.getBinding(holder.itemView);
        // The item is read once here and captured by both listeners; a click reports the row's
        // position at click time, as rows inserted or removed above it move it without a rebind.
        final VM item = items.get(position);
        //传递到子类的数据绑定中
        bindItem(binding, item, position);
        if (binding == null) {
            return;
        }
        //单击事件的监听
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, view, holder.getAdapterPosition());
                }
            }
        });
        //长按事件的监听
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(item, view, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
        //执行立即绑定
        binding.executePendingBindings();
    }

    /**
     * 设置item的监听者
     *
     * @param listener
     */
    public void setItemClickListener(ItemClickListener<VM> listener) {
        itemClickListener = listener;
    }

    /**
     * The view is inflated with attachToParent false because RecyclerView adds the row to its
     * parent itself.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据xml资源文件生成DataBinding
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, parent, false);
        return new BaseViewHolder(binding.getRoot());
    }

    /**
     * Mirrors onAttachedToRecyclerView so the list no longer references a detached adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        items.removeOnListChangedCallback(listChangedCallback);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public Context getContext2() {
        return context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The live item list; changes to it refresh the list while the adapter is attached.
     */
    public ObservableArrayList<VM> getDataList() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener<VM> listener) {
        itemClickListener = listener;
    }

    /**
     * Like setItemClickListener, for listeners that take the item as Object.
     */
    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = (ItemClickListener<VM>) (ItemClickListener<?>) listener;
    }

    public ObservableArrayList<VM> getItems() {
        return items;
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * 自己实现的基类ViewHolder
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * 直接继承就是万能ViewHolder,
         * 表现为通过(View)rootView实现DataBinding.bind
         * @param itemView
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 万能的item监听事件
     *
     * @param <VM> 数据源的类型
     */
    public interface ItemClickListener<VM> {
        /**
         * 单击
         * @param item
         * @param view
         * @param position
         */
        void onItemClick(VM item, View view, int position);

        /**
         * 长按
         * @param item
         * @param view
         * @param position
         */
        void onItemLongClick(VM item, View view, int position);
    }

    /**
     * Item click listener that receives the item as Object.
     */
    public interface OnItemClickListener extends ItemClickListener<Object> {
    }

    /**
     * 数据源变化时更新数据源并刷新列表
     */
    class ListChangedCallback extends ObservableList.OnListChangedCallback<ObservableArrayList<VM>> {

        @Override
        public void onChanged(ObservableArrayList<VM> sender) {
            items = sender;
            BaseRecyclerAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<VM> sender, int positionStart, int itemCount) {
            items = sender;
            BaseRecyclerAdapter.this.notifyItemRangeChanged(positionStart, itemCount);

        }

        /**
         * A moved range of several items cannot be expressed as one notifyItemMoved, so the whole
         * list is refreshed.
         */
        @Override
        public void onItemRangeMoved(ObservableArrayList<VM> sender, int fromPosition, int toPosition, int itemCount) {
            items = sender;
            BaseRecyclerAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<VM> sender, int positionStart, int itemCount) {
            items = sender;
            BaseRecyclerAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<VM> sender, int positionStart, int itemCount) {
            items = sender;
            BaseRecyclerAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
