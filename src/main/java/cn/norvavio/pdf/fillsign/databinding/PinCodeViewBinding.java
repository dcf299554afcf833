/*
 * Abstract binding that exposes two text views and two pin code views of an inflated layout as
 * public fields; it declares no bindable variables, so callers drive the views directly.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public abstract class PinCodeViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final PinCodeView firstPinCode;
    @NonNull
    public final PinCodeView secondPinCode;

    /**
     * Stores the view references that the generated subclass extracts from its bindings array.
     */
    protected PinCodeViewBinding(Object bindingComponent, View root, int localFieldCount,
                                 TextView titleView, TextView messageView, PinCodeView firstPinCode,
                                 PinCodeView secondPinCode) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.messageView = messageView;
        this.firstPinCode = firstPinCode;
        this.secondPinCode = secondPinCode;
    }
}
