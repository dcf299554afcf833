/*
 * Holds one reader screen's views: the reader, the render view, the annotation overlay, the
 * content frame and the top and bottom frames. Subclasses assign the protected fields, and each
 * getter returns the field as it stands, so it is null until assigned. The reader is set once in
 * the constructor and is never cleared.
 */
package cn.norvavio.pdf.viewer.holder;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

public abstract class AbstractReaderViews implements AnnotatedReaderViews {

    protected BasePDFReader reader;

    protected PDFRenderView renderView = null;
    protected PDFAnnotationView annotationView = null;
    protected PDFFrameLayout contentView = null;
    protected FrameLayout bottomLayout = null;
    protected FrameLayout topLayout;

    public AbstractReaderViews(BasePDFReader reader) {
        this.reader = reader;
    }

    @Override
    public FrameLayout getTopLayout() {
        return topLayout;
    }

    @Override
    public FrameLayout getBottomLayout() {
        return bottomLayout;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public PDFRenderView getRenderView() {
        return renderView;
    }

    /**
     * dispose() requires renderView to be set, because it calls release() on it directly. It
     * releases the render view's resources first and then drops the render, content, bottom and
     * top references, so their getters return null afterward.
     */
    @Override
    public void dispose() {
        renderView.release();
        renderView = null;
        contentView = null;
        bottomLayout = null;
        topLayout = null;
    }

    @Override
    public BasePDFReader getReader() {
        return reader;
    }

    @Override
    public PDFAnnotationView getAnnotationView() {
        return annotationView;
    }
}
