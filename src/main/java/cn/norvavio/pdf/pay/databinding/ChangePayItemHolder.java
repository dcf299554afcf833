/*
 * Abstract base binding for one pay method row, holding the selection ImageView and a PayMenuItem.
 * A subclass supplies setItem, which stores the item and marks its own dirty flag.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import cn.norvavio.pdf.pay.model.PayMenuItem;

/**
 * Base binding of one pay method row: the selection mark and the bound pay method.
 */
public abstract class ChangePayItemHolder extends ViewDataBinding {
    @NonNull
    public final ImageView selectView;
    /**
     * Protected so subclasses can assign it in setItem; the Bindable annotation exposes it to the
     * binding's property notifications.
     */
    @Bindable
    protected PayMenuItem item;

    protected ChangePayItemHolder(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView selectView) {
        super(bindingComponent, root, localFieldCount);
        this.selectView = selectView;
    }

    /**
     * Implementations must store the item and schedule a rebind; null is allowed.
     */
    public abstract void setItem(@Nullable PayMenuItem item);
}
