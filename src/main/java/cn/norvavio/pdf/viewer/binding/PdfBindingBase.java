package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

/**
 * Views of the reader's main layouts: the root frame, the render view, the annotation layer over
 * it, the container of the views attached to the render view and the shell's content area.
 */
public abstract class PdfBindingBase extends ViewDataBinding {
    @NonNull
    public final PDFAnnotationView pdfAnnotationView;

    @NonNull
    public final PDFFrameLayout shellRootLayout;

    @NonNull
    public final FrameLayout pdfRenderAttachedView;

    @NonNull
    public final PDFRenderView pdfRenderView;

    @NonNull
    public final FrameLayout pdfShellContent;

    protected PdfBindingBase(Object bindingComponent, View root, int localFieldCount,
                             PDFAnnotationView pdfAnnotationView, PDFFrameLayout shellRootLayout,
                             FrameLayout pdfRenderAttachedView, PDFRenderView pdfRenderView,
                             FrameLayout pdfShellContent) {
        super(bindingComponent, root, localFieldCount);
        this.pdfAnnotationView = pdfAnnotationView;
        this.shellRootLayout = shellRootLayout;
        this.pdfRenderAttachedView = pdfRenderAttachedView;
        this.pdfRenderView = pdfRenderView;
        this.pdfShellContent = pdfShellContent;
    }
}
