/*
 * Base type for the send-document screen's binding: a subclass finds the views and passes them in,
 * and this class only stores them as public finals that are set once.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Views of activity_send_document_layout.xml: the title bar and the frame the documents fragment goes in.
 */
public abstract class ActivitySendDocumentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout sendDocumentFrameLayout;
    @NonNull
    public final KSToolbar titleBar;

    /**
     * localFieldCount goes straight to the base, and the views are stored as passed.
     */
    protected ActivitySendDocumentBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout sendDocumentFrameLayout
            , KSToolbar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.sendDocumentFrameLayout = sendDocumentFrameLayout;
        this.titleBar = titleBar;
    }
}
