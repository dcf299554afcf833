/*
 * Holds views of the main login layout as public final fields that callers use directly; the
 * concrete binding supplies them once through the constructor.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class LoginMainBinding extends ViewDataBinding {

    @NonNull
    public final TextView bottomDesc;
    @NonNull
    public final LinearLayout changeLogin;
    @NonNull
    public final FrameLayout loginRoot;
    @NonNull
    public final LinearLayout loginContent;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView appName;

    /**
     * The parameter order must match the order of the casts in the subclass, not the slot order of
     * the views.
     */
    protected LoginMainBinding(Object bindingComponent, View root, int localFieldCount
            , TextView bottomDesc
            , LinearLayout changeLogin
            , FrameLayout loginRoot
            , LinearLayout loginContent
            , FrameLayout pdfUserLoginContent
            , KSToolbar toolbar
            , TextView appName
    ) {
        // localFieldCount is the number of observed fields, and the concrete binding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.bottomDesc = bottomDesc;
        this.changeLogin = changeLogin;
        this.loginRoot = loginRoot;
        this.loginContent = loginContent;
        this.toolbar = toolbar;
        this.appName = appName;
    }

}
