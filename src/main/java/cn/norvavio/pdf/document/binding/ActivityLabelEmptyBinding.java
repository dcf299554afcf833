/*
 * Abstract holder for the empty-label sheet's views, filled by its generated subclass: the
 * superclass receives the root and count of observed fields, and the tip and create button are
 * kept as public final fields.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyVM;

/**
 * Views of the sheet shown while no label exists: the tip and the create button.
 */
public abstract class ActivityLabelEmptyBinding extends ViewDataBinding {

    @NonNull
    public final TextView tipText;
    @NonNull
    public final TextView createButton;

    /**
     * Set only through setViewModel, implemented by the generated subclass.
     */
    @Bindable
    protected LabelEmptyVM viewModel;

    protected ActivityLabelEmptyBinding(Object bindingComponent, View root, int localFieldCount
            , TextView tipText
            , TextView createButton) {
        super(bindingComponent, root, localFieldCount);
        this.tipText = tipText;
        this.createButton = createButton;
    }

    public abstract void setViewModel(@Nullable LabelEmptyVM viewModel);
}
