/*
 * Turns move gestures on the reader view into annotation-editing actions reported through a
 * Callback. onMove first checks the point against the pages, then against the view's hit target. A
 * tap on the annotation whose view rectangle is still held in the shared AnnotConstants.tempRect
 * counts as a reselection, and a typewriter text box opens the text editor. Other hits are sorted
 * by the page editor's field type into signature, widget, ink or plain annotation taps. onMoveEnd
 * acts only on typewriter boxes and form widgets and reports a statistics event for each.
 */
package cn.norvavio.pdf.reader.shell.editor.controller.gesture;

import android.graphics.RectF;
import android.os.Bundle;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.config.AnnotConstants;
import cn.norvavio.pdf.reader.annot.edit.model.EditResult;
import cn.norvavio.pdf.reader.annot.edit.model.HitResult;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.editor.controller.MoveListener;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;

public class AnnotationTouchHandler implements MoveListener {
    /**
     * Receives every outcome; it must be set through setCallback before the first event, because
     * most paths call it without a null check.
     */
    private Callback callback;

    public AnnotationTouchHandler () {
        super();
    }

    /**
     * Creates the storage cache directory if it is missing. Only when the directory has at least
     * one entry and a document is open does it add the directory as a resource search path. An
     * empty directory, or a null list from File.list, adds nothing.
     */
    private void ensureCacheDir() {
        File directory = new File(AppEnvironment.getInstance().getStorage().getCacheDirPath());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String[] list = directory.list();
        if (list != null && list.length != 0) {
            PDFDocument pDFDoc = DocumentManager.getInstance().getDocument();
            if (pDFDoc != null) {
                pDFDoc.getResourceManager().addSearchPath(directory.getAbsolutePath());
            }
        }
    }

    /**
     * Compares two rectangles by the floor of each edge, so sub-pixel drift is ignored. For
     * example, a left edge of 10.7 against 10.2 matches because both floor to 10, while 10.9
     * against 11.0 does not. A null on either side gives false.
     */
    private boolean sameRect (RectF r1, RectF r2) {
        return r1 != null && r2 != null &&
                Math.floor((double)r1.left) == Math.floor((double)r2.left) &&
                Math.floor((double)r1.right) == Math.floor((double)r2.right) &&
                Math.floor((double)r1.top) == Math.floor((double)r2.top) &&
                Math.floor((double)r1.bottom) == Math.floor((double)r2.bottom);
    }

    /**
     * Maps a view point to an EditResult holding the hit page and a field type code; an off-page
     * point calls onEmptyTap and returns null.
     */
    private EditResult hitTest (float x, float y) {
        HitResult hitInfo = AnnotationGeometry.hitTestPage(x, y);
        if (hitInfo == null) {
            callback.onEmptyTap();
            return null;
        }

        EditResult editResult = new EditResult();
        editResult.setPage(hitInfo.page);
        int ret = AnnotationEditManager.getInstance().getPageEditor().hitTestField(hitInfo.page, hitInfo.pageX, hitInfo.pageY);
        // When the first field query gives 0, the editor controller is hit-tested at the same page
        // point; only if that reports a hit is the field query run again, and its result, zero or
        // not, becomes the type.
        if (ret == 0 && AnnotationEditManager.getInstance().getEditorController().hitTest(hitInfo.page, hitInfo.pageX, hitInfo.pageY)) {
            ret =  AnnotationEditManager.getInstance().getPageEditor().hitTestField(hitInfo.page, hitInfo.pageX, hitInfo.pageY);
        }

        editResult.setType(ret);

        return editResult;
    }

    private boolean canEditAt (float x, float y) {
        return false;
    }

    @Override
    public void onMove(float x, float y) {
        HitResult hitInfo = AnnotationGeometry.hitTestPage(x, y);
        if (hitInfo == null) {
            callback.onEmptyTap();
            return;
        }

        // Asks the render view's read manager what lies under the view point; this works in view
        // coordinates, unlike the page-relative hitInfo.
        PDFPage.HitResult hitResult = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().hitTest(x, y);
        //如果还在同一个annotation上不消费
        if (hitResult != null && hitResult.target instanceof PDFAnnotation) {
            RectF annotationview_rect = new RectF();
            PDFAnnotation annotation = (PDFAnnotation) hitResult.target;
            annotation.toViewRect(annotationview_rect);
            // A match means the user tapped the annotation recorded in tempRect again; tempRect is
            // cleared first, so the next tap on it takes the normal path.
            if (sameRect(annotationview_rect, AnnotConstants.tempRect)) {
                AnnotConstants.tempRect.setEmpty();
                AnnotationEditManager.getInstance().getEditorController().hitTest(hitInfo.page, hitInfo.pageX, hitInfo.pageY);
                callback.onAnnotationReselected((PDFAnnotation) hitResult.target);
                return;
            }
        }
        // Cleared on every path that gets past the reselection check, so a stale rectangle cannot
        // cause a later reselection.
        AnnotConstants.tempRect.setEmpty();

        // hit a annotation
        if (hitResult != null) {
            if (hitResult.type == PDFAnnotation.AnnotationType.FreeTextTypewriter) {
                // Null contents are treated as empty text, so they do not count as non-empty.
                String text = ((PDFAnnotation) hitResult.target).getContent();
                if (text == null) {
                    text = "";
                }
                // The empty flag is true only when the content and the text from getTextAt are
                // both empty; for example, null content plus "" from getTextAt gives an empty
                // editor.
                text +=  AnnotationEditManager.getInstance().getEditorController().getTextAt(hitInfo.page.getPageNumber(), 0, 1);
                callback.openTextEditor(x, y, true, text.isEmpty());
                return;
            }

            // Typed dispatch only happens when the editor controller also reports a hit at the
            // page point; otherwise the tap counts as empty.
            if (AnnotationEditManager.getInstance().getEditorController().hitTest(hitInfo.page, hitInfo.pageX, hitInfo.pageY)) {
                EditResult editResult = hitTest(x, y);
                if (editResult == null) {
                    callback.onEmptyTap();
                } else {
                    // hitTest runs the page lookup again, and its type code picks the callback: 4,
                    // 2 and 6 go to their own handlers, and any other code falls through to a
                    // plain annotation tap.
                    if (editResult.getType() == 4) {
                        if (hitResult.target instanceof PDFAnnotation) {
                            callback.onSignatureTap((PDFAnnotation) hitResult.target);
                        }
                    } else if (editResult.getType() == 2) {
                        if (hitResult.target instanceof PDFAnnotation) {
                            callback.selectWidget((PDFAnnotation) hitResult.target, true);
                        }
                    } else if (editResult.getType() == 6) {
                        if (hitResult.target instanceof PDFAnnotation) {
                            callback.onInkTap((PDFAnnotation) hitResult.target);
                        }
                    } else {
                        if (hitResult.target instanceof PDFAnnotation) {
                            if (hitResult.target instanceof PDFAnnotation) {
                                callback.onAnnotationTap((PDFAnnotation) hitResult.target);
                            }
                        } else {
                            callback.onEmptyTap();
                        }
                    }
                }
            } else {
                callback.onEmptyTap();
            }
        } else if (canEditAt(x, y)) {
            AnnotationEditManager.getInstance().getEditorController().hitTest(hitInfo.page, hitInfo.pageX, hitInfo.pageY);
            String text = AnnotationEditManager.getInstance().getEditorController().getTextAt(hitInfo.page.getPageNumber(), 0, 1);
            callback.openTextEditor(x, y, true, text.isEmpty());
        } else {
            // A touch on a page with no target registers the cache directory with the document
            // before text selection starts at that point.
            ensureCacheDir();
            callback.startSelection(x, y);
        }
        return;
    }

    @Override
    public void onMoveEnd(float x, float y) {
        // Acts only when a target is found; typewriter boxes open the editor without the click
        // flag, and widgets of field type 2 are selected with atPressDown false.
        PDFPage.HitResult hitResult = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().hitTest(x, y);
        if (hitResult != null && hitResult.target != null) {
            if (hitResult.type == PDFAnnotation.AnnotationType.FreeTextTypewriter) {
                callback.openTextEditor(x, y, false, false);
                Bundle params = new Bundle();
                params.putString("longpress", "text");
                StatEventReporter.getInstance().reportFillFormEvent(308, params);
            } else {
                EditResult editResult = hitTest(x, y);
                if (editResult != null) {
                    if (editResult.getType() == 2 && hitResult.type == PDFAnnotation.AnnotationType.Widget) {
                        Bundle params = new Bundle();
                        params.putString("longpress", "checkbox");
                        StatEventReporter.getInstance().reportFillFormEvent(308, params);
                        callback.selectWidget((PDFAnnotation) hitResult.target, false);
                    }
                }
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The click and atPressDown flags are true when the call comes from onMove and false when it
     * comes from onMoveEnd.
     */
    public interface Callback {
        void onEmptyTap();

        void openTextEditor(float x, float y, boolean click, boolean empty);

        void onAnnotationTap(PDFAnnotation mTarget);

        void selectWidget(PDFAnnotation annotation, boolean atPressDown);

        void onAnnotationReselected(PDFAnnotation annotation);

        void startSelection(float x, float y);

        void onSignatureTap(PDFAnnotation annotation);

        void onInkTap(PDFAnnotation annotation);
    }
}
