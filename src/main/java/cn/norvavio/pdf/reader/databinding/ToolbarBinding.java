/*
 * Abstract data-binding base for a toolbar layout: it keeps the mapped views, a stub proxy for
 * content inflated later, and two nested bindings. Registering the nested bindings with
 * setContainedBinding ties them to this binding, so they are invalidated and executed along with
 * it. A subclass implements setToolbarVM to store the actions object in toolbarVM.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.reader.shell.toolbar.callback.TitleBarActions;

public abstract class ToolbarBinding extends ViewDataBinding {
    /**
     * Proxy for a ViewStub; its inflated view exists only after the stub is inflated.
     */
    @NonNull
    public final ViewStubProxy contentHolder;
    @NonNull
    public final PdfBottomContentBinding pdfBottomContentBinding;
    @NonNull
    public final FloatBarBindingBase toolbarContent;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    /**
     * Set by the subclass setter; null until then.
     */
    @Bindable
    protected TitleBarActions toolbarVM;

    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount,
                             PdfBottomContentBinding pdfBottomContentBinding, FloatBarBindingBase toolbarContent,
                             ImageView backIcon, RelativeLayout contentLayout, ImageView shareIcon,
                             ConstraintLayout toolbarLayout, ViewStubProxy contentHolder) {
        super(bindingComponent, root, localFieldCount);
        this.pdfBottomContentBinding = pdfBottomContentBinding;
        setContainedBinding(this.pdfBottomContentBinding);
        this.toolbarContent = toolbarContent;
        setContainedBinding(this.toolbarContent);
        this.backIcon = backIcon;
        this.contentLayout = contentLayout;
        this.shareIcon = shareIcon;
        this.toolbarLayout = toolbarLayout;
        this.contentHolder = contentHolder;
    }

    public abstract void setToolbarVM(@Nullable TitleBarActions TitleBarActions);
}
