/*
 * Abstract binding base that exposes one ImageView; subclasses find the view and pass it up
 * together with the number of observables they track.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;

    protected ImageBindingBase(Object bindingComponent, View root_, int localFieldCount, ImageView imageView) {
        super(bindingComponent, root_, localFieldCount);

        this.imageView = imageView;
    }
}
