/*
 * Abstract binding holding one @Bindable PanelSignVM. PanelSignBindingImpl implements setVm and
 * pushes the view model's state into its views.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.reader.shell.toolbar.panel.sign.PanelSignVM;

public abstract class PanelSignBinding extends ViewDataBinding {

    protected PanelSignBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    protected PanelSignVM vm;

    public abstract void setVm(@Nullable PanelSignVM vm);

}
