/*
 * Connects the settings screen's views to a SettingVM: executeBindings reads the model's
 * hasPicCode and picCodeLabel observables into the checkbox and label, and gives the toolbar and
 * the two rows click listeners that forward to the model. Changes arrive through setViewModel,
 * which sets the model bit, and through onFieldChange, which sets a field bit when a registered
 * observable fires; both request a rebind. executeBindings takes and clears the bits under the
 * lock, then updates only the views whose mask matches. The constructor's invalidateAll schedules
 * the first full pass.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.myprofile.setting.SettingVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.toolbar.ToolbarBindingAdapter;

/**
 * Binds activity_setting: the toolbar back click, the PIN row (its label and checked state) and the
 * clear-history row to SettingVM.
 */
public class ActivitySettingBinding extends SettingActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The toolbar is found by id and goes to slot 6 of the bindings array, after the six
        // tagged views in slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final CheckBox mboundView3;
    @NonNull
    private final RelativeLayout mboundView4;
    @NonNull
    private final TextView mboundView5;

    /**
     * Each listener is created on the first bind and then kept; later rebinds only swap the model
     * it forwards to.
     */
    private FinishClickListener mViewModelOnFinishClick;
    private PicCodeClickListener mViewModelOnPicCodeClick;
    private ClearClickListener mViewModelOnClearPicCodeClick;

    public ActivitySettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the array mapBindings fills: six tagged views plus the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching registrations 0 (hasPicCode) and 1
        // (picCodeLabel) in executeBindings.
        super(bindingComponent, root, 2, (KSToolbar) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tagged views have their tags cleared once mapBindings has matched them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 8 alone passes every mask in
            // executeBindings (0xd, 0xe, 0xc).
            mDirtyFlags = 0x8L;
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
    public void setViewModel(@Nullable SettingVM viewModel) {
        // The model is stored before the bit is set, so the pass requested here reads the new
        // model; bit 4 refreshes both observables and all three listeners.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls; any other slot returns false and causes
        // no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelHasPicCode((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelPicCodeLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelHasPicCode(ObservableBoolean viewModelHasPicCode, int fieldId) {
        // Only a whole-value notification (fieldId 0) marks the checkbox dirty; other ids return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPicCodeLabel(ObservableField<String> viewModelPicCodeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a change arriving mid-pass sets
            // fresh bits for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingVM viewModel = mViewModel;
        boolean viewModelHasPicCodeGet = false;
        String viewModelPicCodeLabelGet = null;
        FinishClickListener viewModelOnFinishClick = null;
        PicCodeClickListener viewModelOnPicCodeClick = null;
        ClearClickListener viewModelOnClearPicCodeClick = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bit 1 plus the model and full-rebind bits; for example, a hasPicCode change
            // alone gives 0x1 & 0xd = 1 and re-reads only that field.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean viewModelHasPicCode = viewModel != null ? viewModel.hasPicCode : null;
                // This points slot 0 at the current model's observable. A null model empties the
                // slot, so an old model's field stops causing rebinds, and the checkbox falls back
                // to false.
                updateRegistration(0, viewModelHasPicCode);
                if (viewModelHasPicCode != null) {
                    viewModelHasPicCodeGet = viewModelHasPicCode.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> viewModelPicCodeLabel = viewModel != null ? viewModel.picCodeLabel : null;
                updateRegistration(1, viewModelPicCodeLabel);
                if (viewModelPicCodeLabel != null) {
                    viewModelPicCodeLabelGet = viewModelPicCodeLabel.get();
                }
            }
            // With a null model the three listeners stay null, and null is what the toolbar and
            // rows receive below.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelOnFinishClick = ((mViewModelOnFinishClick == null) ? (mViewModelOnFinishClick = new FinishClickListener()) : mViewModelOnFinishClick).setValue(viewModel);
                viewModelOnPicCodeClick = ((mViewModelOnPicCodeClick == null) ? (mViewModelOnPicCodeClick = new PicCodeClickListener()) : mViewModelOnPicCodeClick).setValue(viewModel);
                viewModelOnClearPicCodeClick = ((mViewModelOnClearPicCodeClick == null) ? (mViewModelOnClearPicCodeClick = new ClearClickListener()) : mViewModelOnClearPicCodeClick).setValue(viewModel);
            }
        }
        // A label change alone (0x2) skips this block, because 0x2 & 0xd = 0.
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView3.setChecked(viewModelHasPicCodeGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelPicCodeLabelGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ToolbarBindingAdapter.bindOnToolbarClick(this.toolbar, viewModelOnFinishClick);
            ViewBindingAdapters.bindOnClick(this.mboundView1, viewModelOnPicCodeClick);
            ViewBindingAdapters.bindOnClick(this.mboundView4, viewModelOnClearPicCodeClick);
        }
    }

    public static class FinishClickListener implements KSToolbar.OnToolbarClickListener {
        private SettingVM value;

        /**
         * This returns null for a null model, so onClick, which calls the model directly, is never
         * installed without one.
         */
        public FinishClickListener setValue(SettingVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onFinishClick(arg0);
        }
    }

    public static class PicCodeClickListener implements View.OnClickListener {
        private SettingVM value;

        public PicCodeClickListener setValue(SettingVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPicCodeClick(arg0);
        }
    }

    public static class ClearClickListener implements View.OnClickListener {
        private SettingVM value;

        public ClearClickListener setValue(SettingVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClearPicCodeClick(arg0);
        }
    }

    /**
     * The field starts with every bit set; the constructor's invalidateAll replaces it with 8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasPicCode
        flag 1 (0x2L): viewModel.picCodeLabel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
