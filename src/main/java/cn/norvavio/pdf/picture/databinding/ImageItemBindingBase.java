/*
 * Base binding for the image item layout. It keeps the image view and the number text as public
 * final fields, which ImageItemBinding fills from mapped slots 1 and 2.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ImageItemBindingBase extends  ViewDataBinding{
    // views
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView numText;

    protected ImageItemBindingBase(Object bindingComponent, View root, int localFieldCount,
                                   ImageView image, TextView num) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = image;
        this.numText = num;
    }

}
