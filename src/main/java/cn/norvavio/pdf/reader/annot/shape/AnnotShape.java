/*
 * A rectangular annotation editor that wraps a PDFAnnotation. It draws the annotation's view rect
 * as a border with a filled inner area. A finished move is written back into the annotation's
 * rect, and commit() pushes pending edits through the editor controller and then disposes the
 * annotation. It also refreshes a slightly enlarged area of the page around the annotation.
 */
package cn.norvavio.pdf.reader.annot.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotHitInfo;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;

public class AnnotShape extends AnnotBaseView {
    /**
     * Set to null by release(); most methods here read it without a null check.
     */
    protected PDFAnnotation annot;

    public AnnotShape(AnnotPageView pageView, PDFAnnotation annot) {
        super(annot.getPageIndex(), pageView);
        this.annot = annot;
    }

    @Override
    public void onHandleMoved(AnnotHitInfo hitInfo, int handleIndex, MotionEvent event) {
    }

    /**
     * Compares native pointers; a zero pointer on either side counts as not the same, even if both
     * are zero.
     */
    public boolean isSameAnnotation(PDFAnnotation annot) {
        return this.annot != null
                && annot != null
                && this.annot.getPointer() != 0
                && annot.getPointer() != 0
                && this.annot.getPointer() == annot.getPointer();
    }

    @Override
    public void drawContent(Canvas canvas, Rect dirtyArea) {
        // Paints the stroke first and then a fill over the same rect, which leaves borderPaint set
        // to FILL with the inner colour until the next call sets it again.
        RectF rectF = getDisplayRect();
        if (rectF != null) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
            canvas.drawRect(rectF, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_inner_color));
            canvas.drawRect(rectF, borderPaint);
        }
    }

    @Override
    public void onMoveEnd(AnnotHitInfo geometry) {
        RectF rect = geometry.getBounds();
        // The moved bounds are mapped through annotRectToView for the current page and stored on
        // the annotation.
        this.annot.setRect(AnnotationGeometry.annotRectToView(getPageInfo(), rect));
    }

    @Override
    public void onEditEnd(AnnotHitInfo geometry) {

    }

    @Override
    public void onSelectionPressed() {

    }

    @Override
    public void commit() {
        // Runs only while the annotation's page is valid; selected edits are committed before
        // general edits, and then the annotation is disposed.
        if (annot != null && annot.getPage().isValid()) {
            AnnotationEditManager.getInstance().getEditorController().commitSelected();
            AnnotationEditManager.getInstance().getEditorController().commitEdits();
            annot.dispose();
        }
    }

    @Override
    public void release() {
        super.release();
        annot = null;
    }

    /**
     * Returns a new RectF on each call, holding the annotation's own view rect with no page
     * mapping.
     */
    @Override
    public RectF getBounds() {
        if (annot == null) {
            return null;
        }
        RectF rect = new RectF();
        annot.toViewRect(rect);
        return rect;
    }

    /**
     * Returns an empty rect rather than null when the annotation has no page; otherwise the view
     * rect is mapped to page-on-screen coordinates.
     */
    @Override
    public RectF getDisplayRect() {
        RectF rectF = new RectF();
        if (annot.getPage() == null) {
            return rectF;
        }
        annot.toViewRect(rectF);
        return new RectF(AnnotationGeometry.pageRectToView(getPageInfo(), rectF));
    }

    /**
     * 刷新注解所在区域（向外扩展 10）。
     */
    @Override
    public void invalidateRect() {
        // Bounds are grown by 10 on every side before the refresh, so (100,100,200,150) becomes
        // (90,90,210,160).
        if (annot == null || !annot.getPage().isValid()) {
            return;
        }
        RectF rect = getBounds();
        if (rect != null) {
            rect.inset(-10, -10);
        }
        AnnotationGeometry.refreshPageRect(pageIndex, rect);
    }

    @Override
    public void onLayout() {
    }

    public PDFAnnotation getAnnotation() {
        return annot;
    }

    @Override
    public void shrink() {

    }

    @Override
    public void grow() {

    }
}
