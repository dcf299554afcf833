package cn.norvavio.pdf.user.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Base binding of one feedback option: its text, which the adapter fills and marks selected.
 */
public abstract class SingleSelectionItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView optionText;

    protected SingleSelectionItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView optionText) {
        super(bindingComponent, root, localFieldCount);
        this.optionText = optionText;
    }
}
