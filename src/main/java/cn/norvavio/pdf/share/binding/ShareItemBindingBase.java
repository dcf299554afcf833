/*
 * Abstract data binding base for one share item view, with an icon, a title and a root layout,
 * plus a bindable ShareTarget that the subclass sets.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;

public abstract class ShareItemBindingBase extends ViewDataBinding {
    @Bindable
    protected ShareTarget shareItem;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleView;

    protected ShareItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout, ImageView iconView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

    public abstract void setShareItem(@Nullable ShareTarget shareItem);
}
