package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.std.PDFFill;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the form filler. A touch at a
 * page-space point focuses the field there (check boxes toggle on release); characters and keys go
 * to the field in focus; the field handle is a widget's annotation pointer, else the focused one.
 * Results are 1 for success.
 */
@Implements(value = PDFFill.class, isInAndroidSdk = false)
public class ShadowPDFFill {

    @Implementation
    protected int native_initFill(final long pageHandle) {
        return Engine.call(0, () -> Engine.page(pageHandle) == null ? 0 : 1);
    }

    @Implementation
    protected int native_onTouchDown(long fillHandle, final long pageHandle, final float x, final float y) {
        return Engine.call(0, () -> {
            EnginePage page = Engine.page(pageHandle);
            return page != null && page.doc.forms.touchDown(page, x, y, false) ? 1 : 0;
        });
    }

    @Implementation
    protected int native_onTouchUp(long fillHandle, final long pageHandle, final float x, final float y) {
        return Engine.call(0, () -> {
            EnginePage page = Engine.page(pageHandle);
            return page != null && page.doc.forms.touchUp(page, x, y) ? 1 : 0;
        });
    }

    @Implementation
    protected int native_onKeyDown(final long fillHandle, final long fieldHandle, final int nKeyCode, final int nFlag) {
        return Engine.call(0, () -> {
            EngineForms forms = ShadowPDFFormEditor.formsFor(fillHandle, fieldHandle);
            if (forms == null) {
                return 0;
            }
            ShadowPDFFormEditor.focusNamed(forms, fieldHandle);
            return forms.key(nKeyCode, nFlag) ? 1 : 0;
        });
    }

    @Implementation
    protected int native_getType(long fillHandle, final long pageHandle, final float x, final float y) {
        return Engine.call(0, () -> {
            EnginePage page = Engine.page(pageHandle);
            return page == null ? 0 : page.doc.forms.fieldTypeAt(page, x, y);
        });
    }

    @Implementation
    protected int native_killFocus(final long fillHandle) {
        return Engine.call(0, () -> {
            EngineForms forms = EngineForms.of(fillHandle);
            return forms != null && forms.kill(true) ? 1 : 0;
        });
    }

    @Implementation
    protected int native_onChar(final long fillHandle, final long fieldHandle, final int nChar, int nFlag) {
        return Engine.call(0, () -> {
            EngineForms forms = ShadowPDFFormEditor.formsFor(fillHandle, fieldHandle);
            if (forms == null) {
                return 0;
            }
            ShadowPDFFormEditor.focusNamed(forms, fieldHandle);
            forms.onChar(nChar);
            return 1;
        });
    }

    @Implementation
    protected String[] native_getSpinnerData(final long fillHandle, final long fieldHandle) {
        return Engine.call(new String[0], () -> {
            EngineForms forms = ShadowPDFFormEditor.formsFor(fillHandle, fieldHandle);
            return forms == null ? new String[0] : forms.choices(fieldHandle);
        });
    }

    @Implementation
    protected int native_setSpinnerIndex(final long fillHandle, final long fieldHandle, final int nIndex) {
        return Engine.call(0, () -> {
            EngineForms forms = ShadowPDFFormEditor.formsFor(fillHandle, fieldHandle);
            return forms != null && forms.choose(fieldHandle, nIndex) ? 1 : 0;
        });
    }

    /** Adds a check box: fillHandle carries the mark's colour, fieldType its mark character. */
    @Implementation
    protected int native_addCheckBox(final String name, final long page, final RectF rect, final int fillHandle,
                                     final int fieldType, final boolean bUpdate) {
        return Engine.call(0, () -> {
            EnginePage p = Engine.page(page);
            if (p == null || rect == null) {
                return 0;
            }
            int color = fillHandle == 0 ? 0xFF000000 : fillHandle;
            EngineAnnot a = p.doc.forms.addCheckBox(p, rect, name, fieldType, bUpdate, color);
            a.checkColor = color;
            return 1;
        });
    }

    @Implementation
    protected int native_isCheckBoxChecked(final long fillHandle, final long fieldHandle) {
        return Engine.call(0, () -> {
            EngineAnnot a = checkBox(fillHandle, fieldHandle);
            return a != null && a.isChecked() ? 1 : 0;
        });
    }

    @Implementation
    protected int native_getCheckBoxType(final long fillHandle, final long fieldHandle) {
        return Engine.call(0, () -> {
            EngineAnnot a = checkBox(fillHandle, fieldHandle);
            return a == null ? 0 : EngineForms.markOf((PDAnnotationWidget) a.annot);
        });
    }

    private static EngineAnnot checkBox(long fillHandle, long fieldHandle) {
        EngineAnnot a = Engine.annot(fieldHandle);
        if (a == null) {
            EngineForms forms = EngineForms.of(fillHandle);
            a = forms == null ? null : forms.annot;
        }
        if (a == null || !(a.annot instanceof PDAnnotationWidget)) {
            return null;
        }
        PDTerminalField f = a.field();
        return f instanceof PDCheckBox ? a : null;
    }
}
