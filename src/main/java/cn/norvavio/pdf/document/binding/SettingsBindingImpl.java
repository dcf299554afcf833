/*
 * Binds the settings screen to a SettingViewModel: five observable fields drive the account name
 * texts and the signed-in labels, and three rows get click listeners that call into the view
 * model. Each observable owns one observer slot and one dirty bit, 0x1 to 0x10, while 0x20 marks a
 * new view model and 0x40 a full invalidation. Change callbacks and setViewModel set bits and
 * request a rebind. executeBindings reads and clears the bits, recomputes only the values whose
 * mask matches, then writes only those views. The three listener objects are created once and
 * reused, each pointing at the current view model.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.settings.SettingViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class SettingsBindingImpl extends SettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only this view is found by id, at slot 9; slots 1 to 8 are tagged views carrying
        // bindings, slot 0 is the root, and that gives the array size of 10.
        sViewsWithIds.put(R.id.drop_box_email, 9);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Reused across passes; each is created on the first pass that has a dirty view model bit and
     * a non-null view model.
     */
    private SettingsSecondClickListener secondClickListener;
    private SettingsFirstClickListener firstClickListener;
    private SettingsThirdClickListener thirdClickListener;

    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field slots, one per observable handled in onFieldChange; the view at slot 9
        // becomes cloudAccount.
        super(bindingComponent, root, 5
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[8]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[7]
            );
        // Views that carry bindings have their layout tag cleared, while cloudAccount is located
        // by id and is left alone here.
        this.dropBoxAccount.setTag(null);
        this.dropBoxLayout.setTag(null);
        this.googleDriveAccount.setTag(null);
        this.googleDriveSwitch.setTag(null);
        this.googleDriveSwitchLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.wpsCloudSetting.setTag(null);
        this.wpsCloudSettingAccount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask in executeBindings, so a full invalidation
                // refreshes every view and every listener.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is also in every mask, so a new view model re-reads all five observables
            // and rebinds the listeners.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: 0 is
        // wpsAccountName, 1 wpsCloudLinked, 2 googleAccountName, 3 dropboxLinked and 4
        // googleDriveLinked.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSyncState((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeEmailText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeCloudSignState((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeDropBoxState((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountText(android.databinding.ObservableField<java.lang.String> AccountText, int fieldId) {
        // ObservableField reports a set with BR._all. Each of the five handlers marks its own bit
        // only for that id, and returning true asks the base binding for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncState(android.databinding.ObservableField<java.lang.Boolean> SyncState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailText(android.databinding.ObservableField<java.lang.String> EmailText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCloudSignState(android.databinding.ObservableField<java.lang.Boolean> CloudSignState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDropBoxState(android.databinding.ObservableField<java.lang.Boolean> DropBoxState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear under the lock, so changes that arrive mid-pass set new bits and
            // cause another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingViewModel settingViewModel = mViewModel;
        SettingsSecondClickListener viewModelSecondClick = null;
        SettingsFirstClickListener viewModelFirstClick = null;
        SettingsThirdClickListener viewModelThirdClick = null;
        String viewModelAccountTextGet = null;
        String viewModelSyncStateText = null;
        String viewModelEmailTextGet = null;
        String viewModelCloudSignStateText = null;
        String viewModelDropBoxStateText = null;
        if ((dirtyFlags & 0x7fL) != 0) {

            // With a null view model, the three listener locals stay null and the rows are bound
            // with null, so a row only ever receives a listener that holds a non-null model.
            if ((dirtyFlags & 0x60L) != 0 && settingViewModel != null) {
                if (secondClickListener == null) {
                    secondClickListener = new SettingsSecondClickListener();
                }
                viewModelSecondClick = secondClickListener.setValue(settingViewModel);
                if (firstClickListener == null) {
                    firstClickListener = new SettingsFirstClickListener();
                }
                viewModelFirstClick = firstClickListener.setValue(settingViewModel);
                if (thirdClickListener == null) {
                    thirdClickListener = new SettingsThirdClickListener();
                }
                viewModelThirdClick = thirdClickListener.setValue(settingViewModel);
            }
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> viewModelAccountText = null;
                if (settingViewModel != null) {
                    viewModelAccountText = settingViewModel.wpsAccountName;
                }
                // Points slot 0 at the current wpsAccountName field; with no view model it passes
                // null, which unregisters the old field, and the title is set to null.
                updateRegistration(0, viewModelAccountText);

                if (viewModelAccountText != null) {
                    viewModelAccountTextGet = viewModelAccountText.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<Boolean> viewModelSyncState = null;
                if (settingViewModel != null) {
                    viewModelSyncState = settingViewModel.wpsCloudLinked;
                }
                updateRegistration(1, viewModelSyncState);

                // safeUnbox turns a missing field or a null value into false, so an unknown state
                // shows the sign-in string.
                boolean viewModelSyncStateBoolean = safeUnbox(viewModelSyncState != null ? viewModelSyncState.get() : null);
                dirtyFlags |= viewModelSyncStateBoolean ? 0x100L : 0x80L;
                // The label is looked up from the view's own resources: true gives
                // home_setting_cloud_sign_out and false gives home_setting_cloud_sign_in.
                viewModelSyncStateText = this.wpsCloudSettingAccount.getResources().getString(viewModelSyncStateBoolean ? R.string.home_setting_cloud_sign_out : R.string.home_setting_cloud_sign_in);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelEmailText = null;
                if (settingViewModel != null) {
                    viewModelEmailText = settingViewModel.googleAccountName;
                }
                updateRegistration(2, viewModelEmailText);

                if (viewModelEmailText != null) {
                    viewModelEmailTextGet = viewModelEmailText.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<Boolean> viewModelCloudSignState = null;
                if (settingViewModel != null) {
                    viewModelCloudSignState = settingViewModel.dropboxLinked;
                }
                updateRegistration(3, viewModelCloudSignState);

                // Example: setting dropboxLinked to true sets 0x8, which matches only the 0x7f and
                // 0x68 masks. This block resolves the sign-out string and only dropBoxAccount is
                // rewritten, while the listeners, whose mask 0x60 lacks 0x8, are left as they are.
                boolean viewModelCloudSignStateBoolean = safeUnbox(viewModelCloudSignState != null ? viewModelCloudSignState.get() : null);
                dirtyFlags |= viewModelCloudSignStateBoolean ? 0x1000L : 0x800L;
                viewModelCloudSignStateText = this.dropBoxAccount.getResources().getString(viewModelCloudSignStateBoolean ? R.string.home_setting_cloud_sign_out : R.string.home_setting_cloud_sign_in);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<Boolean> viewModelDropBoxState = null;
                if (settingViewModel != null) {
                    viewModelDropBoxState = settingViewModel.googleDriveLinked;
                }
                updateRegistration(4, viewModelDropBoxState);

                // Slot 4 holds googleDriveLinked, and its label goes to googleDriveSwitch.
                boolean viewModelDropBoxStateBoolean = safeUnbox(viewModelDropBoxState != null ? viewModelDropBoxState.get() : null);
                dirtyFlags |= viewModelDropBoxStateBoolean ? 0x400L : 0x200L;
                viewModelDropBoxStateText = this.googleDriveSwitch.getResources().getString(viewModelDropBoxStateBoolean ? R.string.home_setting_cloud_sign_out : R.string.home_setting_cloud_sign_in);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dropBoxAccount, viewModelCloudSignStateText);
        }
        // Row-to-handler routing: dropBoxLayout calls onDropboxClick, googleDriveSwitchLayout
        // calls onGoogleDriveClick and wpsCloudSetting calls onSignInClick.
        if ((dirtyFlags & 0x60L) != 0) {
            ViewBindingAdapters.bindOnClick(this.dropBoxLayout, viewModelFirstClick);
            ViewBindingAdapters.bindOnClick(this.googleDriveSwitchLayout, viewModelThirdClick);
            ViewBindingAdapters.bindOnClick(this.wpsCloudSetting, viewModelSecondClick);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.googleDriveAccount, viewModelEmailTextGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.googleDriveSwitch, viewModelDropBoxStateText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The title shows wpsAccountName, while googleDriveAccount above shows
            // googleAccountName.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelAccountTextGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.wpsCloudSettingAccount, viewModelSyncStateText);
        }
    }
    // Listener Stub Implementations
    public static class SettingsSecondClickListener implements android.view.View.OnClickListener{
        private SettingViewModel value;
        /**
         * Stores the model and returns this listener, or null when the model is null, so the
         * result can go straight to bindOnClick.
         */
        public SettingsSecondClickListener setValue(SettingViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null: executeBindings hands this listener to a row only
            // after a setValue call with a non-null model.
            this.value.onSignInClick(arg0);
        }
    }
    /**
     * Same pattern as above, forwarding the clicked row to onDropboxClick.
     */
    public static class SettingsFirstClickListener implements android.view.View.OnClickListener{
        private SettingViewModel value;
        public SettingsFirstClickListener setValue(SettingViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDropboxClick(arg0);
        }
    }
    /**
     * Same pattern as above, forwarding the clicked row to onGoogleDriveClick.
     */
    public static class SettingsThirdClickListener implements android.view.View.OnClickListener{
        private SettingViewModel value;
        public SettingsThirdClickListener setValue(SettingViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onGoogleDriveClick(arg0);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
