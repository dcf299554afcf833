/*
 * Abstract ViewDataBinding base whose constructor hands the binding component, root view and local
 * field count to the superclass.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class FreeTrialBindingBase extends ViewDataBinding {


    protected FreeTrialBindingBase(Object bindingComponent, View root, int localFieldCount, TextView tvConfirm, TextView tvFreeTrialContent) {
        super(bindingComponent, root, localFieldCount);
    }

}
