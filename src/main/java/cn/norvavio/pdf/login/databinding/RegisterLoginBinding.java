/*
 * Base for the register binding, holding its web view, its toolbar and the current RegisterModel.
 * The subclass sets the model through setRegisterModel and binds the model's title to the toolbar.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import cn.norvavio.pdf.login.view.viewModel.RegisterModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class RegisterLoginBinding extends ViewDataBinding {

    /**
     * Written by setRegisterModel before a rebind is requested and read during executeBindings; it
     * may be null.
     */
    @Bindable
    protected RegisterModel registerModel;
    @NonNull
    public final WebView webView;
    @NonNull
    public final KSToolbar toolbar;

    protected RegisterLoginBinding(Object bindingComponent, View root, int localFieldCount
            , WebView webView
            , KSToolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.toolbar = toolbar;
    }

    public abstract void setRegisterModel(@Nullable RegisterModel registerModel);

}
