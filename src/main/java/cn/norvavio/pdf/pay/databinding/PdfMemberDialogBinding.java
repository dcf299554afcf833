/*
 * Abstract binding base for the member dialog that stores its confirm TextView as a final field,
 * handed in by a concrete binding's constructor along with the binding component, root and local
 * field count.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Base binding of the member dialog: its confirm button.
 */
public abstract class PdfMemberDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;

    protected PdfMemberDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView btnConfirm) {
        super(bindingComponent, root, localFieldCount);
        this.btnConfirm = btnConfirm;
    }
}
