/*
 * Holds typed references to the views of a batch-select layout: five check boxes, an icon, a title
 * and a subtitle text view, and a linear container. All of them are final and are assigned once,
 * in the constructor, by the subclass that resolves the views.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BatchSelectBaseBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkFifth;
    @NonNull
    public final CheckBox checkFirst;
    @NonNull
    public final CheckBox checkFourth;
    @NonNull
    public final CheckBox checkSecond;
    @NonNull
    public final CheckBox checkThird;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Subclasses must pass the views in this parameter order, which differs from the field order.
     * Swapping two arguments of the same type, such as two of the five CheckBoxes or the two
     * TextViews, would still compile but would bind the wrong views.
     */
    protected BatchSelectBaseBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkFirst, CheckBox checkSecond, ImageView iconView, CheckBox checkThird, LinearLayout container, CheckBox checkFourth, CheckBox checkFifth, FrameLayout frame, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.checkFirst = checkFirst;
        this.checkSecond = checkSecond;
        this.iconView = iconView;
        this.checkThird = checkThird;
        this.container = container;
        this.checkFourth = checkFourth;
        this.checkFifth = checkFifth;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
