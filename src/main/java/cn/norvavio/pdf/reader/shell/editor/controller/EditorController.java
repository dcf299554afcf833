/*
 * Wraps a native PDFEditor for text and form editing, mostly by passing calls straight through. It
 * adds three things: a set of selected object ids whose writers commitSelected saves, a mapping
 * from mode codes to document status, and a one-time analytics report on the first text input
 * after each hit test. Text input also marks the open document as modified.
 */
package cn.norvavio.pdf.reader.shell.editor.controller;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.std.PDFEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public class EditorController {

    /**
     * Ids collected by addSelection; duplicates collapse because it is a set, and only
     * clearSelection empties it.
     */
    private final Set<Long> selectedIds = new HashSet<>();

    private final PDFEditor editor;

    /**
     * True at the start and again after each hitTest; the next setAnnotationText reports once and
     * clears it.
     */
    private boolean formHintPending = true;

    public EditorController(PDFEditor editor) {
        this.editor = editor;
    }

    /**
     * 表单打开后第一次输入文本上报
     */
    private void reportFormClick() {
        // Reports only when a click_form source has been stored; an empty or missing value sends
        // nothing.
        String clickForm = SharedPrefs.getInstance().getString("click_form", "");
        if (TextUtils.isEmpty(clickForm)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("from", clickForm);
        args.putString("type", "form_holiday_templates");
        args.putString("action", "input");
        args.putString("item", "text");
        StatEventReporter.getInstance().reportPromotionDetails(args);
    }

    /**
     * Returns the editor's selection start index for the page.
     */
    public int getEditCount(PDFPage page) {
        return editor.getSelectionStart(page);
    }

    public String getTextAt(long id, int start, int end) {
        return editor.getTextByRange(id, start, end);
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    /**
     * Maps the four codes 91000 to 91003 to status 0 to 3 in order, so 91002 gives 2; any other
     * code returns without changing the status.
     */
    public void setEditMode(@DocumentMode int mode) {
        int docStatus = 0;
        switch (mode) {
            case 91000:
                docStatus = 0;
                break;
            case 91001:
                docStatus = 1;
                break;
            case 91002:
                docStatus = 2;
                break;
            case 91003:
                docStatus = 3;
                break;
            default:
                return;
        }
        editor.setDocStatus(docStatus);
    }

    public void addSelection(long id) {
        selectedIds.add(id);
    }

    public void setFontSize(long id, float size) {
        editor.setFontSize(id, size);
    }

    public void sendKeyDown(long id, int index) {
        editor.onKeyDown(id, index, 0);
    }

    public void setAnnotationText(long id, String text) {
        // The document is marked modified before the text reaches the editor, and only when a
        // document is open.
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }

        if (formHintPending) {
            reportFormClick();
            formHintPending = false;
        }

        // Sends the whole string in one call, unlike FormEditorController, which sends one
        // character code at a time.
        editor.onChars(id, text);
    }

    public void getTextEditorRect(PDFPage page, int type, RectF rect) {
        editor.getTextEditorRect(page, type, rect);
    }

    public void getCaretRect(PDFPage page, RectF rect) {
        editor.getCaretRect(page, rect);
    }

    public boolean hitTest(PDFPage page, float x, float y) {
        formHintPending = true;
        // The && short-circuits, so touchUp runs only when touchDown returns true.
        return touchDown(page, x, y) && touchUp(page, x, y);
    }

    /**
     * Passes the second argument to the editor as the caret index.
     */
    public boolean setCaretIndex(PDFPage page, int pageIndex) {
        return editor.setCaretIndex(page, pageIndex);
    }

    /**
     * Counts text editors using the page's native handle.
     */
    public int getPageEditCount(PDFPage page) {
        return editor.getTextEditorCount(page.getNativeHandle());
    }

    public void commitEdits() {
        editor.commitChanges();
    }

    public void deleteObject(long id) {
        editor.delete(id);
    }

    public void setTextColor(long id, int state) {
        editor.setTextColor(id, state);
    }

    public void setSelection(long id, int start, int end) {
        editor.setSelection(id, start, end);
    }

    public void getFocusRect(PDFPage page, RectF rect) {
        editor.getFocusRect(page, rect);
    }

    public boolean touchDown(PDFPage page, float x, float y) {
        return editor.touchDown(page, x, y, 0);
    }

    public int getTextColor(long id) {
        return editor.getTextColor(id);
    }

    /**
     * Sends the name through the same character input as setAnnotationText, but without marking
     * the document modified and without reporting.
     */
    public void setAnnotationTitle(long id, String name) {
        editor.onChars(id, name);
    }

    /**
     * Saves the writer for each selected id, skipping null entries, and only while a document is
     * open; the selection set is not cleared here.
     */
    public void commitSelected() {
        if (DocumentManager.getInstance().getDocument() != null) {
            for (Long id : selectedIds) {
                if (id != null) {
                    editor.saveWriter(id, true);
                }
            }
        }
    }

    public void setFocusWriterRect(PDFPage page, RectF rect) {
        editor.setFocusWriterRect(page, rect);
    }

    public boolean touchUp(PDFPage page, float x, float y) {
        return editor.onTouchUp(page, x, y);
    }

    public int getFocusCharCount(long id) {
        return editor.getFocusCharCount(id);
    }

    public void setFontName(long id, String fontName) {
        editor.setFontStyle(id, fontName);
    }

    public float getFontSize(long id) {
        return editor.getFontSize(id);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DocumentMode {
    }

}
