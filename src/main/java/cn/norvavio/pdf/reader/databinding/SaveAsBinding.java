/*
 * Holds the views of the save-as screen, which a subclass locates, together with a @Bindable view
 * model that the subclass's setViewModel fills in. No getter is declared here, so subclasses reach
 * the model through the protected field.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.pdf.reader.shell.common.saveas.SaveAsViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SaveAsBinding extends ViewDataBinding {
    @NonNull
    public final TextView saveDirLabel;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView pathText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final EditText fileNameInput;
    @Bindable
    protected SaveAsViewModel mViewModel;

    /**
     * The parameter order must match the order in which the subclass casts views from its bindings
     * array.
     */
    protected SaveAsBinding(Object bindingComponent, View root, int localFieldCount
        , TextView saveDirLabel
        , TextView saveDirText
        , KSToolbar toolbar
        , TextView sizeTip
        , TextView pathText
        , TextView sizeText
        , EditText fileNameInput
    ) {
        super(bindingComponent, root, localFieldCount);
        this.saveDirLabel = saveDirLabel;
        this.toolbar = toolbar;
        this.pathText = pathText;
        this.sizeText = sizeText;
        this.fileNameInput = fileNameInput;
    }
    public abstract void setViewModel(@Nullable SaveAsViewModel viewModel);
}
