/*
 * Holds the reader and the views that a concrete layout fills in, and exposes them through the
 * ReaderLayout getters. Subclasses assign the view fields; dispose releases the render view's
 * logic, then clears every view reference but keeps the reader.
 */
package cn.norvavio.pdf.reader.context;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public abstract class ReaderLayoutBase implements ReaderLayout {

    protected BasePDFReader reader = null;
    protected PDFRenderView renderView = null;
    protected PDFFrameLayout frameLayout = null;
    protected FrameLayout  bottomLayout = null;
    protected FrameLayout attachedLayout = null;

    public ReaderLayoutBase(BasePDFReader reader) {
        this.reader = reader;
    }

    /**
     * The top layout maps to the attachedLayout field, not to a separate top view.
     */
    @Override
    public FrameLayout getTopLayout() {
        return attachedLayout;
    }

    @Override
    public FrameLayout getBottomLayout() {
        return bottomLayout;
    }

    @Override
    public View getContentView() {
        return frameLayout;
    }

    @Override
    public PDFRenderView getRenderView() {
        return renderView;
    }

    @Override
    public void dispose() {
        // The null guard lets dispose run before the views are prepared, or run twice, without
        // failing.
        if (renderView != null) {
            renderView.releaseLogic();
        }
        renderView = null;
        frameLayout = null;
        bottomLayout = null;
        attachedLayout = null;
    }

    @Override
    public BasePDFReader getReader() {
        return reader;
    }
}
