package cn.norvavio.pdf.share.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 万能型ViewPager的适配器
 *
 * @param <Data> 数据源的数据类型
 * @param <B>    数据源的DataBinding对象类型
 */
public abstract class BaseViewPagerAdapter<Data, B extends ViewDataBinding> extends PagerAdapter {
    //依赖的数据源
    private List<Data> data;
    //当前用于装载的布局
    private int layoutRes;
    //布局填充器
    protected LayoutInflater inflater;

    /**
     * @param layoutRes 每一页的布局id
     * @param data      数据源
     */
    public BaseViewPagerAdapter(@LayoutRes int layoutRes, List<Data> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    /**
     * 返回数据源的个数
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null data list means zero pages.
        return data != null ? data.size() : 0;
    }

    /**
     * 创建一个item的view
     * @param position
     * @param container
     * @return
     */
    protected View createItemView(int position, ViewGroup container) {
        // inflater is not assigned in this class; it must be set before the first page is created.
        final Data item = getItem(position);
        final B binding = DataBindingUtil.bind(inflater.inflate(layoutRes, container, false));
        bindView(binding, item, position);
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * 实例化一个ViewPager的data的item布局对象
     * @param container
     * @param position
     * @return
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page's key object is the root view itself, which isViewFromObject and destroyItem
        // rely on.
        View view = createItemView(position, container);
        container.addView(view);
        return view;
    }

    /**
     * 数据的适配回调,所以记得实现:
     * @param binding
     * @param item
     * @param position
     */
    abstract protected void bindView(B binding, Data item, int position);

    /**
     * 销毁一个item布局
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returns the inflated View as the key.
        container.removeView((View) object);
    }

    /**
     * 判断实例化是不是View类型
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because the key returned by instantiateItem is the page view.
        return view == object;
    }

    /**
     * 返回对应的数据源的值
     * @param position
     * @return
     */
    public Data getItem(int position) {
        // Returns null when there is no data; a position past the end still throws from List.get.
        return data != null ? data.get(position) : null;
    }
}
