package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.std.PDFFormEditor;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: form filling through the
 * document's form editor. getType reports the field at a page-space point (0 none, 1 push button,
 * 2 check box, 3 radio button, 4 combo box, 5 list box, 6 text field, 7 signature) and focuses it;
 * the action number names the field (a widget annotation's pointer) or, when it is a page handle,
 * the field in focus.
 */
@Implements(value = PDFFormEditor.class, isInAndroidSdk = false)
public class ShadowPDFFormEditor {

    @Implementation
    protected int native_getType(final long nativeHandle, final long pageNativeHandle, final float x, final float y) {
        return Engine.call(0, () -> {
            EnginePage page = Engine.page(pageNativeHandle);
            return page == null ? 0 : page.doc.forms.fieldTypeAt(page, x, y);
        });
    }

    /** Tab (9) moves the focus to the next field, shift-tab (modifier 1) to the previous. */
    @Implementation
    protected int native_onKeyDown(final long nativeHandle, final long pageNativeHandle, final int keyCode,
                                   final int modifyKey) {
        return Engine.call(0, () -> {
            EngineForms forms = formsFor(nativeHandle, pageNativeHandle);
            return forms != null && forms.key(keyCode, modifyKey) ? 1 : 0;
        });
    }

    @Implementation
    protected int native_resetValue(final long docHandle) {
        return Engine.call(0, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc != null && doc.isUsable() && doc.forms.resetAll() ? 1 : 0;
        });
    }

    @Implementation
    protected int native_onChar(final long nativeHandle, final long pageNativeHandle, final int charCode, int flag) {
        return Engine.call(0, () -> {
            EngineForms forms = formsFor(nativeHandle, pageNativeHandle);
            if (forms == null) {
                return 0;
            }
            focusNamed(forms, pageNativeHandle);
            forms.onChar(charCode);
            return 1;
        });
    }

    /** Adds a check box over the page-space box; style is its mark character. 1 on success. */
    @Implementation
    protected int native_addCheckBox(final String name, final long pageHandle, final RectF boxRect, int flag,
                                     final int style, final boolean checked) {
        return Engine.call(0, () -> {
            EnginePage page = Engine.page(pageHandle);
            if (page == null || boxRect == null) {
                return 0;
            }
            page.doc.forms.addCheckBox(page, boxRect, name, style, checked, 0xFF000000);
            return 1;
        });
    }

    @Implementation
    protected String[] native_getSpinnerData(final long nativeHandle, final long actionNo) {
        return Engine.call(new String[0], () -> {
            EngineForms forms = formsFor(nativeHandle, actionNo);
            return forms == null ? new String[0] : forms.choices(actionNo);
        });
    }

    @Implementation
    protected int native_setSpinnerIndex(final long nativeHandle, final long actionNo, final int index) {
        return Engine.call(0, () -> {
            EngineForms forms = formsFor(nativeHandle, actionNo);
            return forms != null && forms.choose(actionNo, index) ? 1 : 0;
        });
    }

    static EngineForms formsFor(long docHandle, long other) {
        EngineDoc doc = Engine.doc(docHandle);
        if (doc != null && doc.isUsable()) {
            return doc.forms;
        }
        return EngineForms.of(other);
    }

    /** When the handle is a field's widget, that field takes the focus. */
    static void focusNamed(EngineForms forms, long handle) throws java.io.IOException {
        EngineAnnot a = Engine.annot(handle);
        if (a != null && a.page.doc == forms.doc && forms.annot != a) {
            forms.focusAnnot(a);
        }
    }
}
