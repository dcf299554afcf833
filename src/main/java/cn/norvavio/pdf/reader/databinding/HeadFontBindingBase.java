/*
 * Base for the head font panel binding. It exposes the title text and a view stub proxy, and keeps
 * a bindable HeadFontVM that subclasses assign through setHeadFontVM.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.reader.shell.toolbar.panel.font.vm.HeadFontVM;

public abstract class HeadFontBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ViewStubProxy viewStub;
    /**
     * Protected so that a subclass setter can write it and its executeBindings can read it.
     */
    @Bindable
    protected HeadFontVM headFontVM;
    protected HeadFontBindingBase(Object _bindingComponent, View _root, int _localFieldCount, GridLayout gridLayout, TextView title, ViewStubProxy secondFontViewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = title;
        this.viewStub = secondFontViewStub;
    }
    public abstract void setHeadFontVM(@android.support.annotation.Nullable HeadFontVM HeadFontVM);
}
