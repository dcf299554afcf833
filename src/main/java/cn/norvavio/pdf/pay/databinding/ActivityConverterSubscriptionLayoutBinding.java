/*
 * Binds the converter subscription layout to its views without any expressions. The public
 * constructor has mapBindings collect sixteen views into an array, and the private one hands slots
 * 1 to 15 to the ConverterSubscriptionBinding base while keeping slot 0, the root LinearLayout. A
 * dirty-flag word records what changed: setViewModel and invalidateAll each set a flag and
 * schedule a rebind, and executeBindings then only clears the word, because no view reads the
 * model. Plans and prices therefore have to be written to the views by the code that owns this
 * binding.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.widget.PayButtonView;

/**
 * Binds activity_converter_subscription_layout; the activity fills the plans.
 */
public class ActivityConverterSubscriptionLayoutBinding extends ConverterSubscriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so
        // these slots run 1 to 15 and the array passed to mapBindings needs size 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.monthlyPlanLayout, 2);
        sViewsWithIds.put(R.id.yearlyPlanLayout, 3);
        sViewsWithIds.put(R.id.lifetimePlanLayout, 4);
        sViewsWithIds.put(R.id.planLayout, 5);
        sViewsWithIds.put(R.id.monthlyButton, 6);
        sViewsWithIds.put(R.id.yearlyButton, 7);
        sViewsWithIds.put(R.id.lifetimeButton, 8);
        sViewsWithIds.put(R.id.headerLayout, 9);
        sViewsWithIds.put(R.id.closeImage, 10);
        sViewsWithIds.put(R.id.collapsingToolbar, 11);
        sViewsWithIds.put(R.id.titleText, 12);
        sViewsWithIds.put(R.id.descriptionText, 13);
        sViewsWithIds.put(R.id.priceText, 14);
        sViewsWithIds.put(R.id.termsText, 15);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public ActivityConverterSubscriptionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityConverterSubscriptionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, so onFieldChange is never given a slot to handle and
        // always returns false.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (PayButtonView) bindings[6]
                , (PayButtonView) bindings[7]
                , (PayButtonView) bindings[8]
                , (RelativeLayout) bindings[9]
                , (ImageView) bindings[10]
                , (CollapsingToolbarLayout) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[15]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the single invalidate-all flag and
        // schedules the first pass.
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
    public void setViewModel(@Nullable ConverterSubscriptionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that property 37 changed; the setViewModel methods of
        // the other bindings here send the same id.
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
     * Starts at all ones so the binding reports pending work from construction; the constructor
     * then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
