/*
 * Abstract base for layouts that expose one ImageView, stored as the public icon field for
 * subclasses such as ScanBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    protected ImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }
}
