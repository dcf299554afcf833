/*
 * Declares two button views and a LabelManagementVM slot. A generated subclass fills the views
 * once through the constructor and implements setViewModel to supply the model.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementVM;

/**
 * Views of the bottom bar of label management: the new-label and save buttons.
 */
public abstract class LabelManagementBottomBinding extends ViewDataBinding {

    @NonNull
    public final TextView newLabelButton;
    @NonNull
    public final TextView saveButton;

    @Bindable
    protected LabelManagementVM viewModel;

    protected LabelManagementBottomBinding(Object bindingComponent, View root, int localFieldCount
            , TextView newLabelButton
            , TextView saveButton) {
        super(bindingComponent, root, localFieldCount);
        this.newLabelButton = newLabelButton;
        this.saveButton = saveButton;
    }

    public abstract void setViewModel(@Nullable LabelManagementVM viewModel);
}
