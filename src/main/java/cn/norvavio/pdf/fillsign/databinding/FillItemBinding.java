/*
 * Abstract data-binding base for an item layout: it exposes iconView and holds a bindable
 * ToolbarActions model, which a concrete subclass stores and turns into click handlers when
 * setItemModel is called.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.action.ToolbarActions;

public abstract class FillItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @Bindable
    protected ToolbarActions itemModel;

    protected FillItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout title,
                              TextView titleText, ImageView iconView, TextView confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }

    /**
     * Implementations store the model and schedule a rebind; null is accepted and leads to null
     * click listeners being passed on.
     */
    public abstract void setItemModel(@Nullable ToolbarActions itemModel);
}
