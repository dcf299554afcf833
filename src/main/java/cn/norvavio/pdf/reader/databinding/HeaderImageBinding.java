/*
 * Abstract base for a layout binding whose one exposed view is the header ImageView, stored once
 * by the constructor in a final field.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class HeaderImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivHeader;

    protected HeaderImageBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView ivHeader) {
        super(bindingComponent, root, localFieldCount);
        this.ivHeader = ivHeader;
    }
}
