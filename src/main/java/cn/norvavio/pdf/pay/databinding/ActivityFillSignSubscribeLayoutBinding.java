/*
 * Binds the fill-sign subscription layout to a FillSignPayViewModel through nine observable fields
 * of the model, each watched in its own local slot from 0 to 8. A field change or a new view model
 * sets bits in mDirtyFlags and schedules a rebind. executeBindings then takes and clears those
 * bits, reads only the fields whose own bit, the view model bit or the invalidate-all bit is set,
 * and writes only the views that depend on them. Row tags and texts follow the fields, while the
 * three click listeners are reattached only when the view model or everything changed, reusing one
 * PlanClickListener per row.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.fill.FillSignPayViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Binds activity_fill_sign_subscribe_layout, the subscription page: each plan row (annual,
 * monthly, trial) shows its prices and carries its product as its tag, the rows' clicks go to the
 * view model, and the subscribe button shows the view model's button text.
 */
public class ActivityFillSignSubscribeLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the close button and the editor frame are found by id, as slots 8 and 9. Unlike the
        // other slots they keep their tags, and executeBindings never writes to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.closeButton, 8);
        sViewsWithIds.put(R.id.fl_editor_content, 9);
    }

    @NonNull
    public final LinearLayout annualItem;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final FrameLayout flEditorContent;
    @NonNull
    public final LinearLayout monthlyItem;
    @NonNull
    public final TextView subscribeButton;
    @NonNull
    public final LinearLayout trialItem;
    @NonNull
    private final LinearLayout mboundView0;
    /** Annual row: the discounted monthly price and the full annual price. */
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /** Monthly row: its price label. */
    @NonNull
    private final TextView mboundView5;
    /** Trial row: its title and the price after the trial. */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;

    @Bindable
    protected FillSignPayViewModel mViewModel;

    private PlanClickListener mAnnualClick;
    private PlanClickListener mMonthlyClick;
    private PlanClickListener mTrialClick;

    public ActivityFillSignSubscribeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityFillSignSubscribeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local field slots, one for each observable field read in executeBindings; this
        // count must grow with the fields.
        super(bindingComponent, root, 9);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.annualItem = (LinearLayout) bindings[1];
        this.annualItem.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.monthlyItem = (LinearLayout) bindings[4];
        this.monthlyItem.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.trialItem = (LinearLayout) bindings[6];
        this.trialItem.setTag(null);
        this.subscribeButton = (TextView) bindings[7];
        this.subscribeButton.setTag(null);
        this.closeButton = (ImageView) bindings[8];
        this.flEditorContent = (FrameLayout) bindings[9];
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets flag 10 alone. Because executeBindings tests each field against 0x600 (view
            // model or invalidate-all), this makes every field be read and every view written.
            mDirtyFlags = 0x400L;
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

    public void setViewModel(@Nullable FillSignPayViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Flag 9 makes the next pass read all nine fields of the new model and rebind the row
            // clicks.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 8 each watch one observable field of the view model; see the flag mapping.
        if (localFieldId >= 0 && localFieldId < 9 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change that lands during the
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FillSignPayViewModel vm = mViewModel;
        ObservableField[] fields = new ObservableField[9];
        // With no view model every field stays null, so the pass below unregisters all nine slots,
        // clears the texts and tags, and removes the click listeners.
        if (vm != null) {
            fields[0] = vm.annualCheapSku;
            fields[1] = vm.monthlyFreeSku;
            fields[2] = vm.quarterlySku;
            fields[3] = vm.annualDiscountText;
            fields[4] = vm.monthlyPrice;
            fields[5] = vm.annualPrice;
            fields[6] = vm.freeTrialTitle;
            fields[7] = vm.freeTrialDetail;
            fields[8] = vm.buttonText;
        }
        Object[] values = new Object[9];
        for (int i = 0; i < fields.length; i++) {
            // A field is read (and registered) when it, the view model or everything changed.
            if ((dirtyFlags & ((1L << i) | 0x600L)) != 0) {
                // Moves slot i onto the current field object, so after a new view model is set,
                // the old model's field no longer triggers rebinds.
                updateRegistration(i, fields[i]);
                values[i] = fields[i] != null ? fields[i].get() : null;
            }
        }
        // Fields 0 to 2 are stored as tags on the three rows, and any value type is accepted
        // there.
        if ((dirtyFlags & 0x601L) != 0) {
            this.annualItem.setTag(values[0]);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.monthlyItem.setTag(values[1]);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.trialItem.setTag(values[2]);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // Fields 3 to 8 are cast to CharSequence, so they must hold text or null.
            TextViewBindingAdapter.setText(this.mboundView2, (CharSequence) values[3]);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, (CharSequence) values[4]);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, (CharSequence) values[5]);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, (CharSequence) values[6]);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, (CharSequence) values[7]);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            TextViewBindingAdapter.setText(this.subscribeButton, (CharSequence) values[8]);
        }
        // Listeners depend only on the view model, so plain field changes never rebind them. Each
        // row's listener is created once and afterwards only given the current model.
        if ((dirtyFlags & 0x600L) != 0) {
            ViewBindingAdapters.bindOnClick(this.annualItem, vm == null ? null
                    : (mAnnualClick == null ? (mAnnualClick = new PlanClickListener(0)) : mAnnualClick).setValue(vm));
            ViewBindingAdapters.bindOnClick(this.monthlyItem, vm == null ? null
                    : (mMonthlyClick == null ? (mMonthlyClick = new PlanClickListener(1)) : mMonthlyClick).setValue(vm));
            ViewBindingAdapters.bindOnClick(this.trialItem, vm == null ? null
                    : (mTrialClick == null ? (mTrialClick = new PlanClickListener(2)) : mTrialClick).setValue(vm));
        }
    }

    /**
     * Forwards a plan row click to onAnnualClick, onMonthlyClick or onTrialClick.
     */
    public static class PlanClickListener implements View.OnClickListener {
        private final int plan;
        private FillSignPayViewModel value;

        PlanClickListener(int plan) {
            this.plan = plan;
        }

        /**
         * Returns null for a null model, so the row gets no listener. Otherwise it returns this,
         * which means value is non-null whenever onClick can run.
         */
        public PlanClickListener setValue(FillSignPayViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Plan 0 goes to onAnnualClick and plan 1 to onMonthlyClick; any other number, here 2,
            // goes to onTrialClick.
            if (plan == 0) {
                this.value.onAnnualClick(arg0);
            } else if (plan == 1) {
                this.value.onMonthlyClick(arg0);
            } else {
                this.value.onTrialClick(arg0);
            }
        }
    }

    /**
     * Starts at all ones so work is pending from construction; the constructor's invalidateAll
     * then sets it to 0x400.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.annualCheapSku
        flag 1 (0x2L): viewModel.monthlyFreeSku
        flag 2 (0x4L): viewModel.quarterlySku
        flag 3 (0x8L): viewModel.annualDiscountText
        flag 4 (0x10L): viewModel.monthlyPrice
        flag 5 (0x20L): viewModel.annualPrice
        flag 6 (0x40L): viewModel.freeTrialTitle
        flag 7 (0x80L): viewModel.freeTrialDetail
        flag 8 (0x100L): viewModel.buttonText
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): invalidate all
    flag mapping end*/
}
