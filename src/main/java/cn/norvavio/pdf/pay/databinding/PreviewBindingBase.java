/*
 * Abstract binding base whose one public field, imgPreview, holds the preview ImageView that a
 * subclass maps from its layout; the field is set once in the constructor.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class PreviewBindingBase extends ViewDataBinding {


    @NonNull
    public final ImageView imgPreview;

    protected PreviewBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView imgPreview) {
        super(bindingComponent, root, localFieldCount);
        this.imgPreview = imgPreview;
    }

}
