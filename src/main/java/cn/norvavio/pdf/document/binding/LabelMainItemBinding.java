/*
 * Holds one final TextView reference for a label row, set once by a generated subclass; no model
 * or observable is declared here.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Views of a label row: its name.
 */
public abstract class LabelMainItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView labelName;

    protected LabelMainItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView labelName) {
        super(bindingComponent, root, localFieldCount);
        this.labelName = labelName;
    }
}
