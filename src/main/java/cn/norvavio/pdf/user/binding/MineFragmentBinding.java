/*
 * Holds the mine screen binding's shared surface: eleven views as public final fields (avatar and
 * arrow images, three layouts and six texts) plus the bindable MineFragmentModeView. setViewModel
 * is left to a subclass, which decides how the model reaches these views and when they refresh.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.user.modelview.MineFragmentModeView;

public abstract class MineFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageAvatar;
    @NonNull
    public final LinearLayout layoutTop;
    @NonNull
    public final LinearLayout layoutBody;
    @NonNull
    public final LinearLayout layoutFooter;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textPhone;
    @NonNull
    public final TextView textEmail;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final ImageView imageArrow;

    @NonNull
    public final TextView textAction;

    /**
     * Protected so a subclass's setViewModel can assign it and its binding pass can read it.
     */
    @Bindable
    protected MineFragmentModeView viewModel;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The views are stored in parameter order
     * with no checks, so a caller must pass them in exactly this order.
     */
    protected MineFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageAvatar, LinearLayout layoutTop, LinearLayout layoutBody, LinearLayout layoutFooter, TextView textName, TextView textPhone, TextView textEmail, TextView textTitle, TextView textSubtitle, ImageView imageArrow, TextView textAction) {
        super(bindingComponent, root, localFieldCount);
        this.imageAvatar = imageAvatar;
        this.layoutTop = layoutTop;
        this.layoutBody = layoutBody;
        this.layoutFooter = layoutFooter;
        this.textName = textName;
        this.textPhone = textPhone;
        this.textEmail = textEmail;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.imageArrow = imageArrow;
        this.textAction = textAction;
    }

    /**
     * Implementations decide when the new model reaches the views.
     */
    public abstract void setViewModel(@Nullable MineFragmentModeView modelView);
}
