/*
 * Exposes a check box and its label text view as final, non-null fields for a checkable row. A
 * concrete subclass locates both views and passes them through the constructor, which forwards the
 * rest to the data binding base.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class CheckItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checked;
    @NonNull
    public final TextView labelName;

    protected CheckItemBaseBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checked, TextView labelName) {
        super(bindingComponent, root, localFieldCount);
        this.checked = checked;
        this.labelName = labelName;
    }
}
