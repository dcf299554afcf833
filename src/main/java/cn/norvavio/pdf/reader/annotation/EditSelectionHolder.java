/*
 * Holds the one edit object being worked on and draws it as a renderer decor. Setting an object
 * registers its page with the editor controller's selection and releases the previous object when
 * it differs. release, clearCurrentObject and detach each release the object and drop the
 * reference.
 */
package cn.norvavio.pdf.reader.annotation;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

public class EditSelectionHolder implements Decor {
    /**
     * Null when nothing is being edited.
     */
    private AnnotBaseView currentObject;

    public EditSelectionHolder() {
    }

    private void drawCurrent(Canvas canvas, Rect visualRect) {
        if (currentObject != null) {
            currentObject.draw(canvas, visualRect);
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (currentObject != null) {
            currentObject.release();
        }
        currentObject = null;
    }

    @Override
    public void draw(Canvas canvas, Rect visualRect) {
        drawCurrent(canvas, visualRect);
    }

    /**
     * The selection is added only when the object's page is in PageCache; setting the same object
     * again does not release it.
     */
    public void setCurrentObject(AnnotBaseView currentObject) {
        if (currentObject != null) {
            PDFPage page = PageCache.getInstance().getPage(currentObject.getPageInfo().pageNumber);
            if (page != null) {
                AnnotationEditManager.getInstance().getEditorController().addSelection(page.getNativeHandle());
            }
        }

        if (this.currentObject != null && this.currentObject != currentObject) {
            this.currentObject.release();
        }
        this.currentObject = currentObject;
    }

    @Override
    public void detach(ReaderRenderer renderer) {
        release();
    }

    public AnnotBaseView getCurrentObject() {
        return currentObject;
    }

    @Override
    public void attach(ReaderRenderer renderer) {
    }

    /**
     * Same effect as release.
     */
    public void clearCurrentObject() {
        if (currentObject != null) {
            currentObject.release();
        }
        currentObject = null;
    }

}
