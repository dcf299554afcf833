/*
 * Abstract holder for the label choosing screen's views, filled by its generated subclass, with
 * the title bar kept as a public final field.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import cn.norvavio.pdf.document.label.labelChoose.LabelChooseVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Views of the label choosing screen: its title bar.
 */
public abstract class ActivityLabelChooseBinding extends ViewDataBinding {

    @NonNull
    public final KSToolbar titleBar;

    /**
     * Set only through setViewModel, which the generated subclass implements to record the change
     * and request a rebind.
     */
    @Bindable
    protected LabelChooseVM viewModel;

    protected ActivityLabelChooseBinding(Object bindingComponent, View root, int localFieldCount
            , KSToolbar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
    }

    public abstract void setViewModel(@Nullable LabelChooseVM viewModel);
}
