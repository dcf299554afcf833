/*
 * Abstract binding for the settings screen. It stores nine views, six text views and three row
 * layouts, as public final fields and holds the SettingViewModel. The subclass locates the views,
 * passes them in the order of the constructor's parameters and implements setViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.settings.SettingViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    @NonNull
    public final TextView cloudAccount;
    @NonNull
    public final TextView dropBoxAccount;
    @NonNull
    public final RelativeLayout dropBoxLayout;
    @NonNull
    public final TextView googleDriveAccount;
    @NonNull
    public final TextView googleDriveSwitch;
    @NonNull
    public final RelativeLayout googleDriveSwitchLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout wpsCloudSetting;
    @NonNull
    public final TextView wpsCloudSettingAccount;

    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount
        , TextView cloudAccount
        , TextView dropBoxAccount
        , RelativeLayout dropBoxLayout
        , TextView googleDriveAccount
        , TextView googleDriveSwitch
        , RelativeLayout googleDriveSwitchLayout
        , TextView title
        , RelativeLayout wpsCloudSetting
        , TextView wpsCloudSettingAccount
        ) {
        // The constructor only stores references; no view changes until the subclass runs its
        // bindings.
        super(bindingComponent, root, localFieldCount);
        this.cloudAccount = cloudAccount;
        this.dropBoxAccount = dropBoxAccount;
        this.dropBoxLayout = dropBoxLayout;
        this.googleDriveAccount = googleDriveAccount;
        this.googleDriveSwitch = googleDriveSwitch;
        this.googleDriveSwitchLayout = googleDriveSwitchLayout;
        this.title = title;
        this.wpsCloudSetting = wpsCloudSetting;
        this.wpsCloudSettingAccount = wpsCloudSettingAccount;
    }
    public abstract void setViewModel(@Nullable SettingViewModel ViewModel);

    /**
     * The subclass reads this view model on each binding pass. When it is null, the account texts
     * are set to null, the state labels show the sign-in string, and the rows are bound with a
     * null listener.
     */
    @Bindable
    protected SettingViewModel mViewModel;
}
