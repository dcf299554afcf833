/*
 * Abstract binding base for a member option row: it keeps the row layout and the premium icon as
 * final fields and declares setItem, which a concrete binding implements to store the
 * PayOptionItem and schedule a rebind.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import cn.norvavio.pdf.pay.model.PayOptionItem;

/**
 * Base binding of one member option row: its layout, the premium icon and the bound option.
 */
public abstract class MemberItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final ImageView vipIcon;
    @Bindable
    protected PayOptionItem item;

    protected MemberItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout itemLayout,
            ImageView vipIcon) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.vipIcon = vipIcon;
    }

    public abstract void setItem(@Nullable PayOptionItem item);
}
