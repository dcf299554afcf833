/*
 * Declares a binding type with one RelativeLayout root and a RecentFormsVM variable. The
 * constructor stores the layout as rootLayout, and subclasses must implement setVm.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM;

public abstract class RecentFormsItemBinding extends ViewDataBinding {

    // data binding
    @Bindable
    protected RecentFormsVM vm;

    @NonNull
    public final RelativeLayout rootLayout;

    protected RecentFormsItemBinding(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout relativeLayout) {
        // localFieldCount goes straight to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = relativeLayout;
    }

    public abstract void setVm(@Nullable RecentFormsVM vm);
}
