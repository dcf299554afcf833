/*
 * Holds the views of one annotation entry in the grouped list (two icons, the row container, four
 * texts and a divider) together with the GroupViewHolder the row is bound to. A subclass passes
 * the views in through the constructor. It also implements setHolder, which stores the holder and
 * schedules a rebind of the row's click listeners.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder;

public abstract class PdfAnnotationListItemBinding extends ViewDataBinding {


    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView pageText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final View divider;

    /**
     * May be null. The subclass's listeners read it to route container taps and first-icon taps to
     * this holder.
     */
    @Bindable
    protected GroupViewHolder holder;

    protected PdfAnnotationListItemBinding(Object bindingComponent, View root, int localFieldCount,
                                ImageView firstIcon, ImageView secondIcon, LinearLayout container, TextView titleText, TextView timeText,
                                TextView pageText, TextView contentText, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.container = container;
        this.titleText = titleText;
        this.timeText = timeText;
        this.pageText = pageText;
        this.contentText = contentText;
        this.divider = divider;
    }

    public abstract void setHolder(@Nullable GroupViewHolder groupViewHolder);



}
