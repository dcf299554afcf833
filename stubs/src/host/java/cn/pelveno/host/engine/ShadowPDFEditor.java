package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.pdf.core.std.PDFEditor;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: typing on a page. A touch (page
 * space) focuses the form field or typewriter box there, or opens a new typewriter box at the
 * point; characters, keys (Windows virtual key codes, Android ones too), selection, font size,
 * colour and the box's rectangle then act on the focus, and saving commits it. Rectangles go back
 * in page space with an identity focus matrix. There is no undo history: undo and redo answer
 * false.
 */
@Implements(value = PDFEditor.class, isInAndroidSdk = false)
public class ShadowPDFEditor {
    private static final float[] IDENTITY = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    interface FormsWork<T> {
        T run(EngineForms forms) throws Exception;
    }

    private static <T> T with(long handle, T fallback, FormsWork<T> work) {
        return Engine.call(fallback, () -> {
            EngineForms forms = EngineForms.of(handle);
            return forms == null ? fallback : work.run(forms);
        });
    }

    @Implementation
    protected boolean native_redo() {
        return false;
    }

    @Implementation
    protected boolean native_undo() {
        return false;
    }

    @Implementation
    protected boolean native_canUndo() {
        return false;
    }

    @Implementation
    protected boolean native_onChars(long nativeHandle, long actionNo, final String unicodeText) {
        return with(nativeHandle, false, f -> {
            if (!f.hasFocus()) {
                return false;
            }
            f.insert(unicodeText);
            return true;
        });
    }

    @Implementation
    protected boolean native_saveText(long nativeHandle, long actionNo, final boolean finished) {
        return with(nativeHandle, false, f -> f.kill(finished));
    }

    @Implementation
    protected boolean native_saveWriter(long nativeHandle, long actionNo, final boolean finished) {
        return with(nativeHandle, false, f -> f.kill(finished));
    }

    /** The typewriter boxes on a page (or in the document, for a document handle). */
    @Implementation
    protected int native_getTextEditorCount(final long docHandle) {
        return Engine.call(0, () -> writers(docHandle).size());
    }

    @Implementation
    protected boolean native_getTextEditorRect(final long docHandle, final int index, final RectF rect,
                                               final float[] matrixPtr) {
        return Engine.call(false, () -> {
            List<EngineAnnot> list = writers(docHandle);
            if (index < 0 || index >= list.size() || rect == null) {
                return false;
            }
            Engine.set(rect, list.get(index).annot.getRectangle());
            identity(matrixPtr);
            return true;
        });
    }

    private static List<EngineAnnot> writers(long handle) throws java.io.IOException {
        List<EngineAnnot> out = new ArrayList<>();
        List<EnginePage> pages = new ArrayList<>();
        EnginePage page = Engine.page(handle);
        if (page != null) {
            pages.add(page);
        } else {
            EngineDoc doc = Engine.doc(handle);
            for (int i = 0; doc != null && i < doc.pageCount(); i++) {
                pages.add(doc.pageAt(i));
            }
        }
        for (EnginePage p : pages) {
            for (PDAnnotation a : p.annotations()) {
                if (a instanceof PDAnnotationFreeText) {
                    out.add(p.doc.annotFor(p, a));
                }
            }
        }
        return out;
    }

    @Implementation
    protected boolean native_onKeyDown(long docHandle, long actionNo, final int keyCode, final int metaState) {
        return with(docHandle, false, f -> f.key(keyCode, metaState));
    }

    @Implementation
    protected float native_getFontSize(long actionNo) {
        return with(actionNo, 0f, f -> f.hasFocus() ? f.fontSize : 0f);
    }

    @Implementation
    protected boolean native_setFontSize(long actionNo, final float fontSize) {
        return with(actionNo, false, f -> f.setFontSize(fontSize));
    }

    @Implementation
    protected String native_getFontStyle(long actionNo) {
        return with(actionNo, null, f -> f.hasFocus() ? f.fontName : null);
    }

    @Implementation
    protected boolean native_setFontStyle(long actionNo, final String fontName) {
        return with(actionNo, false, f -> f.setFont(fontName));
    }

    @Implementation
    protected int native_getTextColor(long actionNo) {
        return with(actionNo, 0, f -> f.hasFocus() ? f.textColor : 0);
    }

    @Implementation
    protected boolean native_setTextColor(long actionNo, final int textColor) {
        return with(actionNo, false, f -> f.setColor(textColor));
    }

    @Implementation
    protected boolean native_delete(long actionNo) {
        return with(actionNo, false, f -> {
            if (!f.hasFocus()) {
                return false;
            }
            f.delete();
            return true;
        });
    }

    /** Text of the focus from start to end (excluded; -1 for the end). */
    @Implementation
    protected String native_getTextByRange(long actionNo, final int start, final int end) {
        return with(actionNo, "", f -> f.range(start, end));
    }

    /** Selects [start, end) of the focused text; end -1 for the end, start -1 to clear. */
    @Implementation
    protected boolean native_setSelection(long actionNo, final int nNormalized, final int nSelected) {
        return with(actionNo, false, f -> {
            if (!f.hasFocus()) {
                return false;
            }
            f.select(nNormalized, nSelected);
            return true;
        });
    }

    @Implementation
    protected boolean native_getSelection(long actionNo, final int[] results) {
        return with(actionNo, false, f -> {
            if (!f.hasFocus() || results == null || results.length < 2) {
                return false;
            }
            int[] s = f.selection();
            results[0] = s[0];
            results[1] = s[1];
            return true;
        });
    }

    @Implementation
    protected boolean native_setDocStatus(long docHandle, final int flag) {
        return with(docHandle, false, f -> {
            f.docStatus = flag;
            return true;
        });
    }

    @Implementation
    protected int native_getFocusCharCount(long docHandle) {
        return with(docHandle, 0, f -> f.hasFocus() ? f.text.length() : 0);
    }

    @Implementation
    protected boolean native_getFocusRect(long docHandle, final RectF rect) {
        return with(docHandle, false, f -> {
            RectF r = f.focusRect();
            if (r == null || rect == null) {
                return false;
            }
            rect.set(r);
            return true;
        });
    }

    @Implementation
    protected boolean native_getFocusMatrix(long docHandle, final float[] matrixPtr) {
        identity(matrixPtr);
        return true;
    }

    private static void identity(float[] m) {
        if (m != null && m.length >= 9) {
            System.arraycopy(IDENTITY, 0, m, 0, 9);
        }
    }

    @Implementation
    protected boolean native_killEditorFocus(long docHandle) {
        return with(docHandle, false, f -> f.writer && f.kill(true));
    }

    @Implementation
    protected boolean native_killFormFocus(long docHandle) {
        return with(docHandle, false, f -> f.field != null && f.kill(true));
    }

    @Implementation
    protected boolean native_setFocusWriterRect(long docHandle, final RectF rect) {
        return with(docHandle, false, f -> {
            if (!f.writer || rect == null) {
                return false;
            }
            f.setWriterRect(Engine.toPdf(rect));
            return true;
        });
    }

    @Implementation
    protected boolean native_onTouchDown(final long docHandle, final long actionNo, final float x, final float y,
                                         int count) {
        return Engine.call(false, () -> {
            EnginePage page = Engine.page(actionNo);
            return page != null && page.doc.forms.touchDown(page, x, y, true);
        });
    }

    @Implementation
    protected boolean native_onTouchUp(final long docHandle, final long actionNo, final float x, final float y) {
        return Engine.call(false, () -> {
            EnginePage page = Engine.page(actionNo);
            return page != null && page.doc.forms.touchUp(page, x, y);
        });
    }

    @Implementation
    protected boolean native_register(long editHandle) {
        return true;
    }

    @Implementation
    protected boolean native_unregister(long editHandle) {
        return true;
    }

    @Implementation
    protected boolean native_dispose() {
        return true;
    }

    @Implementation
    protected boolean native_onTouchOnAnnotation(long pageHandle, final long annotHandle) {
        return Engine.call(false, () -> {
            EngineAnnot a = Engine.annot(annotHandle);
            return a != null && a.page.doc.forms.focusAnnot(a);
        });
    }

    @Implementation
    protected boolean native_loadFontsFromDir(String fontFolderPath) {
        return fontFolderPath != null;
    }

    @Implementation
    protected boolean native_setCaretIndex(long pageHandle, final int offset) {
        return with(pageHandle, false, f -> {
            if (!f.hasFocus()) {
                return false;
            }
            f.setCaret(offset);
            return true;
        });
    }

    @Implementation
    protected boolean native_getCaretInfo(long pageHandle, final RectF rect) {
        return with(pageHandle, false, f -> {
            RectF r = f.caretRect();
            if (r == null || rect == null) {
                return false;
            }
            rect.set(r);
            return true;
        });
    }
}
