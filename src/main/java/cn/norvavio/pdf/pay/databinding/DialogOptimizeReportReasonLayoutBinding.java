/*
 * Abstract base binding for the cancel-reason dialog, keeping its RadioGroup of reasons and its
 * submit and cancel TextViews as final fields set once by the generated subclass.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Base binding of the cancel-reason dialog: the reasons and the submit and cancel buttons.
 */
public abstract class DialogOptimizeReportReasonLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RadioGroup reasonGroup;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final TextView cancelButton;

    /**
     * The views come in already cast from the subclass's bindings array, in the order of their
     * slots.
     */
    protected DialogOptimizeReportReasonLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RadioGroup reasonGroup,
            TextView submitButton,
            TextView cancelButton) {
        super(bindingComponent, root, localFieldCount);
        this.reasonGroup = reasonGroup;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
    }
}
