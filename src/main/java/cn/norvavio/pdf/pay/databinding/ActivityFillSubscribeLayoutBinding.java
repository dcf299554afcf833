/*
 * Binds the fill subscribe layout to its views. mapBindings gathers fourteen views; slots 1 to 13
 * go to the ActivityFillSubscribeBinding base in constructor order, and slot 0, the root, stays
 * here. setViewModel stores a FillSubscribeModel and sets flag 0, invalidateAll sets flag 1, and
 * both schedule a rebind. executeBindings reads neither the model nor any field and only clears
 * the flags, so the sku texts and rows have to be filled by the code holding this binding.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.fill.FillSubscribeModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binds activity_fill_subscribe; the activity fills the skus.
 */
public class ActivityFillSubscribeLayoutBinding extends ActivityFillSubscribeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // This order fixes the casts in the private constructor: slot 2 must be a LinearLayout,
        // slot 3 a TextView, and so on. A mismatch fails with a ClassCastException when the
        // binding is built.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.firstSkuItem, 2);
        sViewsWithIds.put(R.id.firstSkuTitle, 3);
        sViewsWithIds.put(R.id.firstSkuPrice, 4);
        sViewsWithIds.put(R.id.firstSkuDiscount, 5);
        sViewsWithIds.put(R.id.secondSkuItem, 6);
        sViewsWithIds.put(R.id.secondSkuFreeDays, 7);
        sViewsWithIds.put(R.id.thirdSkuItem, 8);
        sViewsWithIds.put(R.id.thirdSkuTitle, 9);
        sViewsWithIds.put(R.id.thirdSkuPrice, 10);
        sViewsWithIds.put(R.id.thirdSkuDiscount, 11);
        sViewsWithIds.put(R.id.tabLayout, 12);
        sViewsWithIds.put(R.id.viewPager, 13);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public ActivityFillSubscribeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityFillSubscribeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (KSToolbar) bindings[1]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TabLayout) bindings[12]
                , (ViewPager) bindings[13]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FillSubscribeModel viewModel) {
        // The model goes into the protected base field; the binding pass does not read it.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Sends property id 37, the same id that the other setViewModel methods here send.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions; a pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All ones until the constructor's invalidateAll sets 0x2, so the binding reports pending work
     * from the start.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
