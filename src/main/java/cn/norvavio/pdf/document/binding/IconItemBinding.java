/*
 * Abstract base that holds four view references (icon, divider, item layout and title) which a
 * concrete binding passes up after mapping its layout; it binds no variables itself.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class IconItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Stores the views as given; localFieldCount goes to ViewDataBinding and sets how many
     * observables a subclass may register.
     */
    protected IconItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, View divider, RelativeLayout itemLayout, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.divider = divider;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
    }
}
