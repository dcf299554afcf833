package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * The hint row of choose mode; its text is fixed in the layout, so there are no views to expose.
 */
public abstract class SeparatorItemBinding extends ViewDataBinding {

    protected SeparatorItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
