/*
 * Abstract base binding for the pay method sheet, holding the method list and the confirm button
 * that the generated subclass passes in from mapBindings.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Base binding of the pay method sheet: the methods and the confirm button.
 */
public abstract class ChangePaymentMethodLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView payMethodList;
    @NonNull
    public final TextView confirmButton;

    /**
     * The subclass passes the views already cast from the bindings array, and they are kept as
     * final fields.
     */
    protected ChangePaymentMethodLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RecyclerView payMethodList,
            TextView confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.payMethodList = payMethodList;
        this.confirmButton = confirmButton;
    }
}
