/*
 * Abstract base for a share widget item binding. It forwards construction to ViewDataBinding and
 * keeps a bindable ShareTarget, set through the abstract setItem, that may be null.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;

public abstract class WidgetItemBinding extends ViewDataBinding {
    @Bindable
    protected ShareTarget mItem;

    protected WidgetItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setItem(@Nullable ShareTarget Item);
}
