/*
 * Gives callers a public final handle to the layout's single ImageView, which the concrete binding
 * passes in from its constructor.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageOnlyBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    protected ImageOnlyBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}
