/*
 * Holds the views of the three-sku subscribe page (the title bar, the three sku rows with their
 * texts, the tab strip and the pager) and the bindable view model, for a generated subclass to
 * fill. The subclass finds the views, passes them to the constructor and implements setViewModel.
 * Callers reach the views through the public final fields.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.pay.view.fill.FillSubscribeModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Base binding of the subscribe page with three skus and the benefit tabs.
 */
public abstract class ActivityFillSubscribeBinding extends ViewDataBinding {
    @NonNull
    public final KSToolbar titleBar;
    @NonNull
    public final LinearLayout firstSkuItem;
    @NonNull
    public final TextView firstSkuTitle;
    @NonNull
    public final TextView firstSkuPrice;
    @NonNull
    public final TextView firstSkuDiscount;
    @NonNull
    public final LinearLayout secondSkuItem;
    @NonNull
    public final TextView secondSkuFreeDays;
    @NonNull
    public final LinearLayout thirdSkuItem;
    @NonNull
    public final TextView thirdSkuTitle;
    @NonNull
    public final TextView thirdSkuPrice;
    @NonNull
    public final TextView thirdSkuDiscount;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Set only through the subclass's setViewModel; whether any view reads it depends on the
     * subclass's executeBindings.
     */
    @Bindable
    protected FillSubscribeModel viewModel;

    protected ActivityFillSubscribeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            KSToolbar titleBar,
            LinearLayout firstSkuItem,
            TextView firstSkuTitle,
            TextView firstSkuPrice,
            TextView firstSkuDiscount,
            LinearLayout secondSkuItem,
            TextView secondSkuFreeDays,
            LinearLayout thirdSkuItem,
            TextView thirdSkuTitle,
            TextView thirdSkuPrice,
            TextView thirdSkuDiscount,
            TabLayout tabLayout,
            ViewPager viewPager) {
        // The local observable count goes to the superclass unchanged. Each view is then stored as
        // given, with no null check behind the @NonNull marks.
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.firstSkuItem = firstSkuItem;
        this.firstSkuTitle = firstSkuTitle;
        this.firstSkuPrice = firstSkuPrice;
        this.firstSkuDiscount = firstSkuDiscount;
        this.secondSkuItem = secondSkuItem;
        this.secondSkuFreeDays = secondSkuFreeDays;
        this.thirdSkuItem = thirdSkuItem;
        this.thirdSkuTitle = thirdSkuTitle;
        this.thirdSkuPrice = thirdSkuPrice;
        this.thirdSkuDiscount = thirdSkuDiscount;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * The subclass in this package stores the model, sets its dirty flag and requests a rebind.
     */
    public abstract void setViewModel(@Nullable FillSubscribeModel viewModel);
}
