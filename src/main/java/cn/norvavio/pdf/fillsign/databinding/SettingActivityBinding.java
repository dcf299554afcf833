/*
 * Abstract binding base for the settings screen. It keeps the toolbar a concrete subclass passes
 * in and a bindable SettingVM, which the subclass's setViewModel stores.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.myprofile.setting.SettingVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Base binding for the settings screen: the toolbar and the bound SettingVM.
 */
public abstract class SettingActivityBinding extends ViewDataBinding {

    @NonNull
    public final KSToolbar toolbar;

    @Bindable
    protected SettingVM mViewModel;

    /**
     * Only the toolbar is exposed as a field. localFieldCount is handed on to ViewDataBinding
     * unchanged.
     */
    protected SettingActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable SettingVM viewModel);
}
