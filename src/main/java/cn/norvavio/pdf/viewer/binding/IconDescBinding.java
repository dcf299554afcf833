/*
 * Holds four views of an icon-with-description row: two TextViews, an AppCompatImageView and a
 * RelativeLayout. A subclass constructor assigns them once and they are final. No bindable
 * variable is declared.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class IconDescBinding extends ViewDataBinding {


    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final TextView descText;

    @NonNull
    public final RelativeLayout lineLayout;

    protected IconDescBinding(Object bindingComponent, View root, int localFieldCount,
                              TextView titleText, AppCompatImageView iconView, TextView descText, RelativeLayout lineLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.descText = descText;
        this.lineLayout = lineLayout;
    }



}
