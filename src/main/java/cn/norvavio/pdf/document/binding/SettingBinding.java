/*
 * Abstract binding for a settings screen that holds the toolbar, the header and footer layouts, a
 * switch, and two SettingSwitchLayout rows. It also holds a nested SettingsBinding for the content
 * section and a bindable SettingViewModel that concrete subclasses set through setViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.settings.SettingViewModel;
import cn.norvavio.pdf.document.widget.SettingSwitchLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SettingBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final SettingsBinding contentBinding;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final SwitchCompat switchView;
    @NonNull
    public final SettingSwitchLayout firstSwitch;
    @NonNull
    public final SettingSwitchLayout secondSwitch;
    @NonNull
    public final KSToolbar toolbar;
    @Bindable
    protected SettingViewModel mViewModel;

    protected SettingBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleView
            , RelativeLayout headerLayout
            , SettingsBinding contentBinding
            , TextView textView
            , RelativeLayout footerLayout
            , SwitchCompat switchView
            , SettingSwitchLayout firstSwitch
            , SettingSwitchLayout secondSwitch
            , KSToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.headerLayout = headerLayout;
        this.contentBinding = contentBinding;
        // Registers the nested binding as contained in this one, so rebind requests from the
        // content section are routed through this binding.
        setContainedBinding(this.contentBinding);
        this.footerLayout = footerLayout;
        this.switchView = switchView;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.toolbar = toolbar;
    }
    /**
     * Abstract so each concrete binding decides how the model reaches its views; null is allowed.
     */
    public abstract void setViewModel(@Nullable SettingViewModel ViewModel);
}
