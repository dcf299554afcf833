/*
 * Abstract binding base for the signed-in account page. It holds the toolbar and the four views a
 * concrete subclass finds at inflation: the picture, the mode text, and the sign-out and
 * switch-account rows. It declares no bound variable and no setter, so the views are reached and
 * updated through these final fields.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Base binding of the signed-in account page: the user picture, the sign-in mode and the sign-out and switch-account rows.
 */
public abstract class ActivityLoginEmailReSignBindingBase extends ViewDataBinding {
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView userAccountLogout;
    @NonNull
    public final TextView userAccountMode;
    @NonNull
    public final TextView userAccountOther;
    @NonNull
    public final AppCompatImageView userHeader;

    /**
     * Views arrive by position. Three of them are TextViews, so swapping two arguments would still
     * compile but bind each field to the wrong row.
     */
    protected ActivityLoginEmailReSignBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            KSToolbar toolbar,
            TextView userAccountLogout,
            TextView userAccountMode,
            TextView userAccountOther,
            AppCompatImageView userHeader) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.userAccountLogout = userAccountLogout;
        this.userAccountMode = userAccountMode;
        this.userAccountOther = userAccountOther;
        this.userHeader = userHeader;
    }
}
