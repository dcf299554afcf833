/*
 * Abstract base that holds the about page's title bar and app icon, which a concrete binding
 * passes in after it maps the layout, plus the view model that the subclass's setViewModel stores.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.about.viewmodel.HomeAboutVM;

/**
 * Base binding of the about page: the title bar, the app icon and the bound HomeAboutVM.
 */
public abstract class HomeAboutBinding extends ViewDataBinding {
    @NonNull
    public final KSToolbar titleBar;
    @NonNull
    public final ImageView appIcon;
    /**
     * Bindable and protected so that the concrete binding's setViewModel can assign it.
     */
    @Bindable
    protected HomeAboutVM viewModel;

    /**
     * localFieldCount is the number of observable slots the subclass will register;
     * ActivityHomeAboutBinding passes 0.
     */
    protected HomeAboutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            KSToolbar titleBar,
            ImageView appIcon) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.appIcon = appIcon;
    }

    public abstract void setViewModel(@Nullable HomeAboutVM viewModel);
}
