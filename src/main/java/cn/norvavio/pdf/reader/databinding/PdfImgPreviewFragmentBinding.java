/*
 * Abstract base binding for the image preview layout. A subclass finds the views and passes the
 * PhotoView through the protected constructor, which hands localFieldCount on to ViewDataBinding
 * and stores the view.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.photoview.PhotoView;

/**
 * Base type for the image preview layout: one zoomable photo view.
 */
public abstract class PdfImgPreviewFragmentBinding extends ViewDataBinding {

    @NonNull
    public final PhotoView photoView;

    protected PdfImgPreviewFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            PhotoView photoView) {
        super(bindingComponent, root, localFieldCount);
        this.photoView = photoView;
    }
}
