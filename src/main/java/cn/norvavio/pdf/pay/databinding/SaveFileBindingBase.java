package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the save-file binding. It declares no view fields of its own.
 */
public abstract class SaveFileBindingBase extends ViewDataBinding {

    protected SaveFileBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout llSaveFile, TextView tvLeave) {
        super(bindingComponent, root, localFieldCount);
    }

}
