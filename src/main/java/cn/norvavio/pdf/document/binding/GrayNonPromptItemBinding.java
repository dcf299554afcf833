package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A plain gray gap between sections; it has no views to expose.
 */
public abstract class GrayNonPromptItemBinding extends ViewDataBinding {


    protected GrayNonPromptItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
