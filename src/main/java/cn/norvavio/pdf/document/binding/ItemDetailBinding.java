/*
 * Abstract view holder for a detail row layout. A subclass passes in the views it has located, and
 * the constructor stores the content layout, both dividers and the title and detail text views as
 * public final fields.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ItemDetailBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final TextView textDetail;
    @NonNull
    public final TextView textTitle;

    protected ItemDetailBinding(Object bindingComponent, View root, int localFieldCount
        , TextView textDetail
        , ImageView filterIcon
        , View dividerBottom
        , RelativeLayout topLayout
        , TextView textTitle
        , View dividerTop
        , RelativeLayout contentLayout
        ) {
        // The local field count sizes the base binding's table of observed objects.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.textDetail = textDetail;
        this.textTitle = textTitle;
    }
}
