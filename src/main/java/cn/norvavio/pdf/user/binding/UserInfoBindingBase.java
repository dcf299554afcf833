/*
 * Abstract base for the account info page: a concrete binding maps the layout and hands in the
 * content layout, toolbar, account text and picture, and it implements setModel to store the
 * UserInfoModel.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.modelview.UserInfoModel;

/**
 * Base binding of the account info page: the toolbar, the user picture, the account name and the bound UserInfoModel.
 */
public abstract class UserInfoBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView textAccount;
    @NonNull
    public final ImageView avatarImage;
    /**
     * Bindable and protected so that the implementing binding can assign it in setModel.
     */
    @Bindable
    protected UserInfoModel model;

    /**
     * The views are kept as given, in this order, so a subclass must pass them in the same order
     * in which it cast them.
     */
    protected UserInfoBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout contentLayout,
            KSToolbar toolbar,
            TextView textAccount,
            ImageView avatarImage) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.textAccount = textAccount;
        this.avatarImage = avatarImage;
    }

    public abstract void setModel(@Nullable UserInfoModel model);
}
