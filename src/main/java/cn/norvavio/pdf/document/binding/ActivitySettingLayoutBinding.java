/*
 * Keeps the settings screen and its view model in step in both directions. executeBindings reads
 * four observables from the model, registers each under local fields 0 to 3, and writes them into
 * the save folder text and three switches; a change notice from any of them then sets its own bit
 * through onFieldChange. In the other direction, three InverseBindingListeners copy a switch's new
 * state back into the matching observable. invalidateAll, hasPendingBindings and executeBindings
 * are each also passed on to the included cloud list binding.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.settings.SettingViewModel;
import cn.norvavio.pdf.document.widget.SettingSwitchBindings;
import cn.norvavio.pdf.document.widget.SettingSwitchLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binding of activity_setting_layout.xml (the settings screen): the default save folder text and
 * three switches bound both ways to the view model (keep screen on, volume keys, labels); the
 * cloud accounts list is the included cloud_list_item_layout.
 * Dirty bits: 0x1 defaultSaveDir, 0x2 googleSyncEnabled, 0x4 dropboxSyncEnabled,
 * 0x8 wpsSyncEnabled, 0x10 view model, 0x20 full rebind.
 */
public class ActivitySettingLayoutBinding extends SettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Eleven slots are used: the include sits inside the layout at slot 4 and its binding goes
        // to slot 5, while slots 6, 7, 8 and 10 are tagged views found without ids.
        sIncludes.setIncludes(4, new String[]{"cloud_list_item_layout"}, new int[]{5}, new int[]{R.layout.cloud_list_item_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.setting_header_layout, 2);
        sViewsWithIds.put(R.id.setting_title_view, 3);
        sViewsWithIds.put(R.id.setting_footer_layout, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final TextView mboundView6;
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Reads the first switch's new state and stores it in googleSyncEnabled. If there is no model
     * or no observable, the change stays on the view only.
     */
    private InverseBindingListener firstSwitchcheckAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean check = firstSwitch.getCheck();
            SettingViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.googleSyncEnabled != null) {
                viewModel.googleSyncEnabled.set(check);
            }
        }
    };
    private InverseBindingListener secondSwitchcheckAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean check = secondSwitch.getCheck();
            SettingViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.dropboxSyncEnabled != null) {
                viewModel.dropboxSyncEnabled.set(check);
            }
        }
    };
    /**
     * Works like the two listeners above, but for the SwitchCompat, read through isChecked, and
     * feeds wpsSyncEnabled.
     */
    private InverseBindingListener switchViewandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = switchView.isChecked();
            SettingViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.wpsSyncEnabled != null) {
                viewModel.wpsSyncEnabled.set(checked);
            }
        }
    };

    public ActivitySettingLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivitySettingLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one for each observable read from the model.
        super(bindingComponent, root, 4
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[2]
            , (SettingsBinding) bindings[5]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[9]
            , (SwitchCompat) bindings[10]
            , (SettingSwitchLayout) bindings[7]
            , (SettingSwitchLayout) bindings[8]
            , (KSToolbar) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Slot 6 is both passed to the base and kept here as mboundView6, and the save folder text
        // is set through this field.
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.switchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone marks a full rebind. Every mask in executeBindings includes it, so all
            // views are set and the listeners are installed.
            mDirtyFlags = 0x20L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or the included cloud list still has work.
        return contentBinding.hasPendingBindings();
    }

    @Override
    public void setViewModel(@Nullable SettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x10 is in every value mask, so a new model causes all four observables to be
            // read again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notices for local fields 0 to 3 count; for example, field 2 sets 1L <<
        // 2 = 0x4, the dropboxSyncEnabled bit.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values default to null and false, so a missing model or observable clears the text and
        // unchecks each switch.
        SettingViewModel viewModel = mViewModel;
        String defaultSaveDirGet = null;
        boolean googleSyncEnabledGet = false;
        boolean dropboxSyncEnabledGet = false;
        boolean wpsSyncEnabledGet = false;

        // 0x31 is 0x20 | 0x10 | 0x1, meaning a full rebind, a new model, or a change in the save
        // folder.
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<String> defaultSaveDir = viewModel != null ? viewModel.defaultSaveDir : null;
            // Moves the field 0 listener to the current observable and drops any earlier one, so a
            // replaced model stops dirtying this binding.
            updateRegistration(0, defaultSaveDir);
            if (defaultSaveDir != null) {
                defaultSaveDirGet = defaultSaveDir.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableBoolean googleSyncEnabled = viewModel != null ? viewModel.googleSyncEnabled : null;
            updateRegistration(1, googleSyncEnabled);
            if (googleSyncEnabled != null) {
                googleSyncEnabledGet = googleSyncEnabled.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableBoolean dropboxSyncEnabled = viewModel != null ? viewModel.dropboxSyncEnabled : null;
            updateRegistration(2, dropboxSyncEnabled);
            if (dropboxSyncEnabled != null) {
                dropboxSyncEnabledGet = dropboxSyncEnabled.get();
            }
        }
        // 0x38 adds bit 0x8 for wpsSyncEnabled; the 0x32 and 0x34 blocks above follow the same
        // pattern for fields 1 and 2.
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableBoolean wpsSyncEnabled = viewModel != null ? viewModel.wpsSyncEnabled : null;
            updateRegistration(3, wpsSyncEnabled);
            if (wpsSyncEnabled != null) {
                wpsSyncEnabledGet = wpsSyncEnabled.get();
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, defaultSaveDirGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.firstSwitch.setCheck(googleSyncEnabledGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.secondSwitch.setCheck(dropboxSyncEnabledGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // CompoundButtonBindingAdapter skips setChecked when the state is unchanged, which
            // keeps the inverse listener from looping.
            CompoundButtonBindingAdapter.setChecked(this.switchView, wpsSyncEnabledGet);
        }
        // Listeners are set after the first values, so those values are not written back.
        if ((dirtyFlags & 0x20L) != 0) {
            SettingSwitchBindings.setCheckAttrChanged(this.firstSwitch, firstSwitchcheckAttrChanged);
            SettingSwitchBindings.setCheckAttrChanged(this.secondSwitch, secondSwitchcheckAttrChanged);
            // The plain change listener is null; the inverse listener is wrapped so each toggle
            // writes back to the model.
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, switchViewandroidCheckedAttrChanged);
        }
        // The included cloud list runs its own pending bindings as part of this pass.
        executeBindingsOn(contentBinding);
    }
}
