/*
 * Declares four views and a LabelFilterVM slot for a generated subclass. The subclass passes the
 * views in once through the constructor and implements setViewModel to supply the model.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterVM;
import cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView;

/**
 * Views of the label filter sheet: the drag arrow, the label list, the content panel and the dimmed area above it.
 */
public abstract class LabelFilterBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView arrow;
    @NonNull
    public final LabelLayoutView list;
    @NonNull
    public final FrameLayout contentPanel;
    @NonNull
    public final LinearLayout maskView;

    @Bindable
    protected LabelFilterVM viewModel;

    protected LabelFilterBindingBase(Object bindingComponent, View root, int localFieldCount
            , ImageView arrow
            , LabelLayoutView list
            , FrameLayout contentPanel
            , LinearLayout maskView) {
        super(bindingComponent, root, localFieldCount);
        this.arrow = arrow;
        this.list = list;
        this.contentPanel = contentPanel;
        this.maskView = maskView;
    }

    public abstract void setViewModel(@Nullable LabelFilterVM viewModel);
}
