package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * A gray section header: its title (promptText) and, on the right, the label filter control (labelText).
 */
public abstract class GrayPromptItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView promptText;
    @NonNull
    public final TextView labelText;

    protected GrayPromptItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView promptText
            , TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.promptText = promptText;
        this.labelText = labelText;
    }
}
