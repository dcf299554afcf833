/*
 * Abstract binding base for the membership summary page that holds ten views as final fields: the
 * member card and status, user avatar and name, privilege block, font row and divider, and the
 * order, restore and subscription rows. A concrete binding maps the views from its layout and
 * passes them to the constructor in declaration order; nothing here binds data.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base binding of the membership summary page: the member card with the user, the order and restore rows and the privilege block.
 */
public abstract class MemberSubscriptionBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout memberCard;
    @NonNull
    public final TextView memberStatus;
    @NonNull
    public final LinearLayout privilegeDescription;
    @NonNull
    public final View fontDivide;
    @NonNull
    public final TextView myFontLayout;
    @NonNull
    public final TextView subscriptionOrder;
    @NonNull
    public final TextView restorePurchase;
    @NonNull
    public final TextView subscriptionLayout;
    @NonNull
    public final ImageView userAvatar;
    @NonNull
    public final TextView userName;

    /**
     * Parameters follow the field order; swapping two views of the same type, such as two
     * TextViews, compiles but wires the wrong view, so a subclass must pass them in exactly this
     * order. localFieldCount goes straight to ViewDataBinding.
     */
    protected MemberSubscriptionBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout memberCard,
            TextView memberStatus,
            LinearLayout privilegeDescription,
            View fontDivide,
            TextView myFontLayout,
            TextView subscriptionOrder,
            TextView restorePurchase,
            TextView subscriptionLayout,
            ImageView userAvatar,
            TextView userName) {
        super(bindingComponent, root, localFieldCount);
        this.memberCard = memberCard;
        this.memberStatus = memberStatus;
        this.privilegeDescription = privilegeDescription;
        this.fontDivide = fontDivide;
        this.myFontLayout = myFontLayout;
        this.subscriptionOrder = subscriptionOrder;
        this.restorePurchase = restorePurchase;
        this.subscriptionLayout = subscriptionLayout;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }
}
