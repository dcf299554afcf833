/*
 * Exposes the six views of the path bar as final fields, each set once by a subclass through the
 * protected constructor after the base ViewDataBinding has been built, so callers reach them
 * without looking them up by id.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.common.view.PathGallery;

/**
 * Views of the path bar: the root entry, the scrolling breadcrumbs and their container.
 */
public abstract class PathBarBindingBase extends ViewDataBinding {

    /**
     * The first path entry has its own row and its own text view, held apart from the PathGallery
     * field.
     */
    @NonNull
    public final LinearLayout firstPath;
    @NonNull
    public final TextView firstPathText;
    @NonNull
    public final PathGallery container;
    @NonNull
    public final ImageView pathImage;
    /**
     * The horizontally scrolling view of the bar; scrollContainer is kept as a separate layout
     * reference.
     */
    @NonNull
    public final BouncyHorizontalScrollView pathScrollView;
    @NonNull
    public final LinearLayout scrollContainer;

    protected PathBarBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout firstPath
            , TextView firstPathText
            , PathGallery container
            , ImageView pathImage
            , BouncyHorizontalScrollView pathScrollView
            , LinearLayout scrollContainer) {
        super(bindingComponent, root, localFieldCount);
        this.firstPath = firstPath;
        this.firstPathText = firstPathText;
        this.container = container;
        this.pathImage = pathImage;
        this.pathScrollView = pathScrollView;
        this.scrollContainer = scrollContainer;
    }
}
