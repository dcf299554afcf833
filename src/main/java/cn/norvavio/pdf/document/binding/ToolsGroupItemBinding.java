package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * The row that holds a group of tool shortcuts.
 */
public abstract class ToolsGroupItemBinding extends ViewDataBinding {


    protected ToolsGroupItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
