/*
 * Abstract base for a PIN entry layout. It keeps a confirm text, a cancel text and a PinCodeView
 * as public fields that subclasses fill through the constructor.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public abstract class PinCodeBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView cancelText;
    @NonNull

    public final PinCodeView pinCode;

    /**
     * The pinView argument is stored in the pinCode field; the two texts keep their own names.
     */
    protected PinCodeBinding(Object bindingComponent, View root, int localFieldCount, TextView confirmText, TextView cancelText, PinCodeView pinView) {
        super(bindingComponent, root, localFieldCount);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.pinCode = pinView;
    }
}
