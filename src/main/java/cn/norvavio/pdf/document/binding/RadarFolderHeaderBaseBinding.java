/*
 * Holds the two views of a radar folder header, an icon and a "more" text view, as final fields
 * set by the constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class RadarFolderHeaderBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView moreText;

    protected RadarFolderHeaderBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView moreText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.moreText = moreText;
    }
}
