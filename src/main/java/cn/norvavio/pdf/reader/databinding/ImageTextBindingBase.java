/*
 * Abstract binding base that exposes one ImageView and one TextView as final fields; subclasses
 * such as FontSizeBinding find both views in the inflated layout and pass them to this
 * constructor.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ImageTextBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    protected ImageTextBindingBase(Object bindingComponent, View root_, int localFieldCount,
                                   ImageView imageView, TextView textView) {
        super(bindingComponent, root_, localFieldCount);

        this.imageView = imageView;
        this.textView = textView;
    }
}
