/*
 * Wraps another RecyclerView adapter and adds fixed header views before its rows and footer views
 * after them, all in one flat position space. Headers take positions 0 to headerCount-1, the inner
 * adapter's rows follow shifted by headerCount, and footers come last. Header and footer views are
 * stored in SparseArrays keyed by the view type they report, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all translate positions with the same offsets.
 * setInnerAdapter must be called before the wrapper is used, since counts and types read the inner
 * adapter directly.
 */
package cn.norvavio.pdf.share.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用组合模式套的支持头尾的Adapter
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter {
    //固定布局View的集合.
    //这个集合通过偏移定位的方式加入
    private SparseArray<View> mHeaderViews = new SparseArray<>();
    //固定布局View的集合.
    //这个集合通过偏移定位的方式加入
    private SparseArray<View> mFootViews = new SparseArray<>();
    //装饰者默认adapter
    private RecyclerView.Adapter innerAdapter = null;

    /**
     * 判断是不是底部View
     * @param pos
     * @return
     */
    private boolean isFooterPosition(int pos) {
        // A position is a footer once it passes all headers and inner rows; with 2 headers and 5
        // inner rows, positions 7 and up are footers.
        return pos >= 0 && pos >= mHeaderViews.size() + innerAdapter.getItemCount();
    }

    /**
     * 判断是不是头部View
     * @param pos
     * @return
     */
    private boolean isHeaderPosition(int pos) {
        return pos >= 0 && pos < mHeaderViews.size();
    }

    /**
     * 尾部个数
     *
     * @return
     */
    private int getFootersCount() {
        return mFootViews.size();
    }

    /**
     * 头部个数
     *
     * @return
     */
    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * 根据重载的位置获取adapter的真实位置,即重置到0起始位置
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {

        // Header and footer rows report -1; inner rows report the inner adapter's id at the
        // shifted position.
        if (null != innerAdapter && position >= getHeadersCount()) {                        //如果需要获取的Id的index位置适被Fake过的,即被偏移过的
            int adjPosition = position - getHeadersCount();         //体现到真实的数据上
            if (adjPosition < innerAdapter.getItemCount()) {                      //如果小于真实数据长度
                return innerAdapter.getItemId(adjPosition);                //则用被装饰者的id
            }
        }
        return -1;
    }

    /**
     * 初始化装饰者
     * @param bottomAdapter
     */
    public void setInnerAdapter(@NonNull RecyclerView.Adapter bottomAdapter) {
        this.innerAdapter = bottomAdapter;
    }

    /**
     * 关联到RecyclerView时通知被装饰的adapter
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * 根据位置获取adapter的类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt walks keys in ascending order, and keys are handed out in increasing order, so
            // header n reports key 100000+n.
            return mHeaderViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: with 2 headers and 5 inner rows, position 7 gives footer index 0 and so key
            // 200000.
            return mFootViews.keyAt(position - getHeadersCount() - innerAdapter.getItemCount());
        }
        int adjPosition = position - getHeadersCount();
        return innerAdapter.getItemViewType(adjPosition);
    }

    /**
     * 如果有header 和 footer则创建固定的布局
     * 否则创建被装饰对象中当前action的布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are first matched against the header and footer keys, so an inner view type
        // equal to one of these keys would get a fixed view instead of the inner adapter's holder.
        if (mHeaderViews.get(viewType) != null) {
            // The same View instance is handed to the holder each time, so each key stands for
            // exactly one view.
            return new FixedViewHolder(mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            return new FixedViewHolder(mFootViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fixed rows need no binding; their content is whatever the caller put into the added
        // view.
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        int adjPosition = position - getHeadersCount();
        if (null != innerAdapter && adjPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 添加底部的组件
     * 即添加底部固定不动的布局
     * @param view
     */
    public void addFooterView(View view) {
        // Footer keys start at 200000 and header keys at 100000; no notify call is made here, so
        // the RecyclerView shows the new view only after the adapter is notified.
        mFootViews.put(mFootViews.size() + 200000, view);
    }

    /**
     * 添加头部组件
     * 即添加头部固定不动的布局
     * @param view
     */
    public void addHeaderView(View view) {
        mHeaderViews.put(mHeaderViews.size() + 100000, view);
    }

    /**
     * 头部、数据和尾部的总个数
     * @return
     */
    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount() + getFootersCount();
    }

    private class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 清空所有的底部组件
     */
    public void clearFootViews() {
        // After clearing, the size is zero, so the next added footer reuses key 200000.
        mFootViews.clear();
    }

    /**
     * 清空所有的头部组件
     */
    public void clearHeadViews() {
        mHeaderViews.clear();
    }

    /**
     * 返回底部组件个数
     *
     * @return
     */
    public int getFootViewsCount() {
        return mFootViews.size();
    }

    /**
     * 返回头部组件个数
     *
     * @return
     */
    public int getHeadViewsCount() {
        return mHeaderViews.size();
    }
}
