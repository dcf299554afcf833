/*
 * A text annotation that takes input-method edits and turns them into native page-editor calls on
 * the cached page for pageIndex. Deletions are sent as repeated key-down codes, and inserted text
 * is set as the field value. Most edit paths then mark the open document as modified. The object
 * registers itself as a draw-window listener when it is built and unregisters in release(), so the
 * view scrolls when the caret moves above the annotation's bottom edge.
 */
package cn.norvavio.pdf.reader.annot.shape;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.util.PdfInputConnection;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.editor.controller.EditorController;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

/**
 * 可输入文字的注解，接收输入法的编辑操作。
 */
public class TextAnnotation extends AnnotShape implements PdfInputConnection.EditTarget, DrawWindowListener {

    public TextAnnotation(AnnotPageView pageView, PDFAnnotation annot) {
        super(pageView, annot);
        // Stays registered until release() is called.
        DrawWindowManager.getInstance().addListener(this);
    }

    @Override
    public void drawContent(Canvas canvas, Rect dirtyArea) {
        super.drawContent(canvas, dirtyArea);
    }

    @Override
    public void setSelectionStart(int count) {
        // Does nothing when the page is not cached; otherwise sends key code 8 once for each
        // count, so a count of 0 sends nothing. It does not mark the document modified.
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            AnnotationEditManager.getInstance().getEditorController().sendKeyDown(page.getNativeHandle(), 8);
        }
    }

    @Override
    public void setSelectionEnd(int count) {
        // Sends key code 46 once for each count, then marks the document modified.
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return;
        }
        EditorController controller = AnnotationEditManager.getInstance().getEditorController();
        for (int i = 0; i < count; i++) {
            controller.sendKeyDown(page.getNativeHandle(), 46);
        }
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    @Override
    public void commitString(String text) {
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return;
        }
        // The whole string is set as the field value in one call.
        AnnotationEditManager.getInstance().getPageEditor().setFieldValue(page.getNativeHandle(), text);
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    @Override
    public void replaceComposingText(int replaceStart, int replaceEnd, String text) {
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return;
        }
        // When exactly one character is replaced with empty text, that range is selected and one
        // key 8 is sent. Otherwise key 8 is sent once per replaced character and then the text is
        // set; for example, range 3–5 with "ab" sends key 8 twice and then sets "ab".
        int length = replaceEnd - replaceStart;
        if (length == 1 && TextUtils.isEmpty(text)) { //删除一个字符
            AnnotationEditManager.getInstance().getEditorController().setSelection(page.getNativeHandle(), replaceStart, replaceEnd);
            AnnotationEditManager.getInstance().getEditorController().sendKeyDown(page.getNativeHandle(), 8);
        } else {
            setSelectionStart(length);
            AnnotationEditManager.getInstance().getPageEditor().setFieldValue(page.getNativeHandle(), text);
        }

        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    @Override
    public void setCursor(int position) {

    }

    @Override
    public void onDrawWindowChanged(int textLineCounts, RectF caretRect, RectF selectionRect) {
        // Scrolls only when the caret's bottom is non-zero and lies above the annotation's bottom.
        RectF annotRange = getDisplayRect();
        if (annotRange == null) {
            return;
        }
        if (caretRect.bottom != 0 && annotRange.bottom > caretRect.bottom) {
            // The distance is negative. For example, with a caret bottom of 800, an annotation
            // bottom of 900 and a screen 1920 high, it is 800 − 900 − 320 = −420, scrolled over
            // 300 ms.
            float distance = caretRect.bottom - annotRange.bottom - ScreenInfo.getScreenHeight() / 6.0f;
            ReaderLayoutManager.getInstance().getLayout().getRenderView().getScrollMgr().scrollBy(0.0f, distance, 300);
        }
    }

    @Override
    public int getComposingStart() {
        // Composing text is always reported as starting at 0.
        return 0;
    }

    @Override
    public void setComposingRegion(int selectionStart, int selectionEnd) {

    }

    @Override
    public String getTextAfterCursor() {
        // Reports no text around the cursor to the input connection.
        return null;
    }

    @Override
    public String getTextBeforeCursor() {
        return null;
    }

    @Override
    public void flushPendingEdits() {
        // Flushing redraws the annotation's enlarged bounds.
        invalidateRect();
    }

    @Override
    public void release() {
        super.release();
        // Unregisters after the base release, so no later draw-window change reaches this object.
        DrawWindowManager.getInstance().removeListener(this);
    }
}
