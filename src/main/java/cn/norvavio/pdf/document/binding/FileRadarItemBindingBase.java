/*
 * Holds the four views of a file row as final references that a generated subclass passes in once
 * at construction. No model or observable is declared, so any data reaches these views through
 * whoever holds the binding.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a file row of the tool lists: icon, name, detail line and divider.
 */
public abstract class FileRadarItemBindingBase extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView detailView;
    @NonNull
    public final TextView titleView;

    /**
     * localFieldCount is handed to ViewDataBinding unchanged; it sets the observable slots a
     * subclass can register.
     */
    protected FileRadarItemBindingBase(Object bindingComponent, View root, int localFieldCount
            , View divider
            , ImageView icon
            , TextView detailView
            , TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.icon = icon;
        this.detailView = detailView;
        this.titleView = titleView;
    }
}
