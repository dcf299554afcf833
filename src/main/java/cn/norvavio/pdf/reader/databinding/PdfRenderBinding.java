/*
 * Abstract base exposing the four views of the PDF render layout as final public fields, all
 * assigned once in the constructor: the outer PDFFrameLayout, the PDFRenderView_Fill, and two
 * FrameLayout containers, one attached and one for shell content.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;

public abstract class PdfRenderBinding extends ViewDataBinding {

    @NonNull
    public final PDFFrameLayout pdfFrame;

    @NonNull
    public final FrameLayout attachedContainer;

    @NonNull
    public final PDFRenderView_Fill renderView;

    @NonNull
    public final FrameLayout shellContent;

    /**
     * The argument order differs from the field order: frame, attached container, render view,
     * shell content.
     */
    protected PdfRenderBinding(Object bindingComponent, View root, int localFieldCount,
        PDFFrameLayout pdfFrame, FrameLayout attachedContainer, PDFRenderView_Fill renderView,
        FrameLayout shellContent) {
        super(bindingComponent, root, localFieldCount);
        this.pdfFrame = pdfFrame;
        this.attachedContainer = attachedContainer;
        this.renderView = renderView;
        this.shellContent = shellContent;
    }
}
