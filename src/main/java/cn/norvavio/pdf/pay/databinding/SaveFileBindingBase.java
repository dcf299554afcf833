package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the save-file binding. It exposes the mapped container and text views.
 */
public abstract class SaveFileBindingBase extends ViewDataBinding {

    public final LinearLayout llSaveFile;

    public final TextView tvLeave;

    protected SaveFileBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout llSaveFile, TextView tvLeave) {
        super(bindingComponent, root, localFieldCount);
        this.llSaveFile = llSaveFile;
        this.tvLeave = tvLeave;
    }

}
