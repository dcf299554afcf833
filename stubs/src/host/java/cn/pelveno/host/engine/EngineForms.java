/*
 * Keeps one document's editing focus (the page, the annotation, the terminal field or typewriter
 * flag, a text buffer with caret and selection) and turns taps, typed characters and key codes
 * into changes to the PDF through PDFBox. Focus comes from touchDown, focusAnnot, fieldTypeAt or
 * tab, and moving it to another target first calls kill(true), which commits the old text and
 * clears the state. Each edit to the buffer calls flush at once, so the text lands in the text
 * field's value or in a FreeText annotation. That annotation is created on the first non-empty
 * flush at the tapped anchor, then grown to fit its lines by fitWriter and drawn in Helvetica by
 * drawFreeText. Check boxes and radio buttons are only remembered on touchDown and toggle on
 * touchUp when the release falls within 4 units of the widget's rectangle. The static lastActive
 * is the fallback that of(handle) returns when the handle names no usable document.
 */
package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDAppearanceContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the document's editing focus.
 * A tap focuses a form field (text typed goes into its value; check boxes toggle; choice fields
 * list their options) or a typewriter text box (a FreeText annotation, created on the first
 * character typed where the tap was). Key codes are the engine's (Windows virtual keys) with the
 * Android ones accepted too.
 */
final class EngineForms {
    // Field types as the engine reports them at a point.
    static final int FIELD_NONE = 0;
    static final int FIELD_PUSHBUTTON = 1;
    static final int FIELD_CHECKBOX = 2;
    static final int FIELD_RADIOBUTTON = 3;
    static final int FIELD_COMBOBOX = 4;
    static final int FIELD_LISTBOX = 5;
    static final int FIELD_TEXTFIELD = 6;
    static final int FIELD_SIGNATURE = 7;

    private static final float PAD = 2f;
    private static final PDFont HELVETICA = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private static final PDFont ZAPF = new PDType1Font(Standard14Fonts.FontName.ZAPF_DINGBATS);

    /** The document that was focused last, for calls that carry no document handle. */
    static EngineForms lastActive;

    final EngineDoc doc;

    EnginePage page;
    EngineAnnot annot;
    PDTerminalField field;
    boolean writer;
    final StringBuilder text = new StringBuilder();
    int caret;
    int selStart = -1;
    int selEnd = -1;
    float fontSize = 12f;
    int textColor = 0xFF000000;
    String fontName = "Helv";
    private float anchorX;
    private float anchorY;
    private boolean userSized;
    int docStatus;

    // a check box or radio button pressed and not yet released
    private EngineAnnot pressed;

    EngineForms(EngineDoc doc) {
        this.doc = doc;
    }

    static EngineForms of(long handle) {
        EngineDoc d = Engine.doc(handle);
        if (d == null) {
            EnginePage p = Engine.page(handle);
            if (p != null) {
                d = p.doc;
            } else {
                EngineAnnot a = Engine.annot(handle);
                d = a != null ? a.page.doc : null;
            }
        }
        if (d != null && d.isUsable()) {
            return d.forms;
        }
        return lastActive != null && lastActive.doc.isUsable() ? lastActive : null;
    }

    boolean hasFocus() {
        return page != null && (writer || field != null);
    }

    void reset() {
        page = null;
        annot = null;
        field = null;
        writer = false;
        text.setLength(0);
        caret = 0;
        selStart = selEnd = -1;
        userSized = false;
        pressed = null;
    }

    // ---- focus ----

    /**
     * Focuses what is at the point: a form field, an existing text box, or (when allowed) a new
     * text box that starts there. Check boxes are pressed, and toggle on release.
     */
    boolean touchDown(EnginePage p, float x, float y, boolean newWriter) throws IOException {
        lastActive = this;
        PDAnnotation hit = p.annotationAt(x, y, false);
        if (hit instanceof PDAnnotationWidget) {
            EngineAnnot a = doc.annotFor(p, hit);
            PDTerminalField f = a.field();
            if (f instanceof PDCheckBox || f instanceof PDRadioButton) {
                kill(true);
                pressed = a;
                return true;
            }
            if (f != null) {
                focusField(p, a, f);
                return true;
            }
        }
        if (hit instanceof PDAnnotationFreeText) {
            focusWriter(doc.annotFor(p, hit));
            return true;
        }
        if (!newWriter) {
            return false;
        }
        kill(true);
        page = p;
        writer = true;
        anchorX = x;
        anchorY = y;
        return true;
    }

    boolean touchUp(EnginePage p, float x, float y) throws IOException {
        if (pressed != null) {
            EngineAnnot a = pressed;
            pressed = null;
            PDRectangle r = a.annot.getRectangle();
            if (r != null && EnginePage.contains(r, x, y, 4f)) {
                toggle(a);
            }
            return true;
        }
        return hasFocus() && page == p;
    }

    boolean focusAnnot(EngineAnnot a) throws IOException {
        lastActive = this;
        if (a.annot instanceof PDAnnotationFreeText) {
            focusWriter(a);
            return true;
        }
        PDTerminalField f = a.field();
        if (f != null) {
            focusField(a.page, a, f);
            return true;
        }
        return false;
    }

    private void focusWriter(EngineAnnot a) {
        if (annot == a && writer) {
            return;
        }
        kill(true);
        page = a.page;
        annot = a;
        writer = true;
        PDAnnotationFreeText ft = (PDAnnotationFreeText) a.annot;
        String c = ft.getContents();
        text.setLength(0);
        text.append(c == null ? "" : c);
        caret = text.length();
        String da = ft.getDefaultAppearance();
        float size = EngineAnnot.daSize(da);
        fontSize = size > 0 ? size : 12f;
        textColor = EngineAnnot.daColor(da);
        fontName = EngineAnnot.daFont(da);
        userSized = true;
    }

    void focusField(EnginePage p, EngineAnnot a, PDTerminalField f) {
        if (field == f && annot == a) {
            return;
        }
        kill(true);
        page = p;
        annot = a;
        field = f;
        text.setLength(0);
        if (f instanceof PDTextField) {
            String v = ((PDTextField) f).getValue();
            text.append(v == null ? "" : v);
        }
        caret = text.length();
        float size = EngineAnnot.daSize(f.getCOSObject().getString(COSName.DA));
        fontSize = size > 0 ? size : 12f;
    }

    /** Commits what was typed and, when finished, drops the focus. An empty new text box goes. */
    boolean kill(boolean finished) {
        if (!hasFocus()) {
            if (finished) {
                reset();
            }
            return false;
        }
        try {
            flush();
            if (finished && writer && annot != null && text.length() == 0 && annot.isValid()) {
                annot.page.removeAnnotation(annot.annot);
                doc.forgetAnnot(annot);
            }
        } catch (IOException e) {
            System.err.println("[pdf engine] commit: " + e);
        }
        if (finished) {
            reset();
        }
        return true;
    }

    /** Writes the typed text into the focused field or text box. */
    void flush() throws IOException {
        if (!hasFocus()) {
            return;
        }
        if (writer) {
            applyWriter();
        } else if (field instanceof PDTextField) {
            setFieldText((PDTextField) field, text.toString());
        }
    }

    // ---- typing ----

    void insert(String s) throws IOException {
        if (!hasFocus() || s == null) {
            return;
        }
        if (field != null && !(field instanceof PDTextField)) {
            return;
        }
        deleteSelection();
        if (field instanceof PDTextField && !((PDTextField) field).isMultiline()) {
            s = s.replace("\r", "").replace("\n", "");
        }
        int max = field instanceof PDTextField ? ((PDTextField) field).getMaxLen() : -1;
        if (max > 0 && text.length() + s.length() > max) {
            s = s.substring(0, Math.max(0, max - text.length()));
        }
        text.insert(caret, s);
        caret += s.length();
        flush();
    }

    void onChar(int ch) throws IOException {
        if (ch == 8) {
            backspace();
        } else if (ch == 127) {
            forwardDelete();
        } else if (ch == '\r' || ch == '\n') {
            insert("\n");
        } else if (ch >= 32 || ch == '\t') {
            insert(new String(Character.toChars(ch)));
        }
    }

    /** Handles a key; true when it was used. */
    boolean key(int code, int meta) throws IOException {
        switch (code) {
            case 8: // VK_BACK
            case 67: // KEYCODE_DEL
                backspace();
                return hasFocus();
            case 46: // VK_DELETE
            case 112: // KEYCODE_FORWARD_DEL
                forwardDelete();
                return hasFocus();
            case 37: // VK_LEFT
            case 21: // KEYCODE_DPAD_LEFT
                caret = Math.max(0, caret - 1);
                selStart = selEnd = -1;
                return hasFocus();
            case 39: // VK_RIGHT
            case 22: // KEYCODE_DPAD_RIGHT
                caret = Math.min(text.length(), caret + 1);
                selStart = selEnd = -1;
                return hasFocus();
            case 36: // VK_HOME
            case 122: // KEYCODE_MOVE_HOME
                caret = 0;
                return hasFocus();
            case 35: // VK_END
            case 123: // KEYCODE_MOVE_END
                caret = text.length();
                return hasFocus();
            case 13: // VK_RETURN
            case 66: // KEYCODE_ENTER
                if (writer || (field instanceof PDTextField && ((PDTextField) field).isMultiline())) {
                    insert("\n");
                    return true;
                }
                return false;
            case 9: // VK_TAB
            case 61: // KEYCODE_TAB
                return tab((meta & 1) != 0);
            default:
                return false;
        }
    }

    void backspace() throws IOException {
        if (!hasFocus()) {
            return;
        }
        if (!deleteSelection() && caret > 0) {
            text.deleteCharAt(caret - 1);
            caret--;
        }
        flush();
    }

    void forwardDelete() throws IOException {
        if (!hasFocus()) {
            return;
        }
        if (!deleteSelection() && caret < text.length()) {
            text.deleteCharAt(caret);
        }
        flush();
    }

    /** Deletes the selection, or the character before the caret. */
    void delete() throws IOException {
        backspace();
    }

    private boolean deleteSelection() {
        if (selStart < 0 || selEnd <= selStart) {
            selStart = selEnd = -1;
            return false;
        }
        int s = Math.min(selStart, text.length());
        int e = Math.min(selEnd, text.length());
        text.delete(s, e);
        caret = s;
        selStart = selEnd = -1;
        return true;
    }

    /** start &lt; 0 clears the selection; end &lt; 0 means to the end of the text. */
    void select(int start, int end) {
        if (start < 0) {
            selStart = selEnd = -1;
            caret = text.length();
            return;
        }
        int s = Math.min(start, text.length());
        int e = end < 0 ? text.length() : Math.min(end, text.length());
        selStart = Math.min(s, e);
        selEnd = Math.max(s, e);
        caret = selEnd;
    }

    int[] selection() {
        return selStart >= 0 ? new int[]{selStart, selEnd} : new int[]{caret, caret};
    }

    void setCaret(int offset) {
        caret = Math.max(0, Math.min(text.length(), offset));
        selStart = selEnd = -1;
    }

    String range(int start, int end) {
        int s = Math.max(0, Math.min(start, text.length()));
        int e = end < 0 ? text.length() : Math.min(end, text.length());
        return s >= e ? "" : text.substring(s, e);
    }

    boolean setFontSize(float size) throws IOException {
        if (!hasFocus() || size <= 0) {
            return false;
        }
        fontSize = size;
        if (field != null) {
            String da = field.getCOSObject().getString(COSName.DA);
            field.getCOSObject().setString(COSName.DA, EngineAnnot.withDaSize(da, size));
        }
        flush();
        return true;
    }

    boolean setColor(int argb) throws IOException {
        if (!hasFocus()) {
            return false;
        }
        textColor = argb;
        if (field != null) {
            String da = field.getCOSObject().getString(COSName.DA);
            field.getCOSObject().setString(COSName.DA, EngineAnnot.withDaColor(da, argb));
        }
        flush();
        return true;
    }

    boolean setFont(String name) throws IOException {
        if (!hasFocus() || name == null || name.isEmpty()) {
            return false;
        }
        fontName = name;
        flush();
        return true;
    }

    // ---- the typewriter text box ----

    private void applyWriter() throws IOException {
        if (annot == null || !annot.isValid()) {
            if (text.length() == 0) {
                return;
            }
            PDAnnotationFreeText ft = (PDAnnotationFreeText) EngineAnnot.create("FreeText");
            ft.setRectangle(new PDRectangle(anchorX, anchorY - fontSize * 1.2f - 2 * PAD, fontSize, fontSize * 1.2f + 2 * PAD));
            page.addAnnotation(ft);
            annot = doc.annotFor(page, ft);
        }
        PDAnnotationFreeText ft = (PDAnnotationFreeText) annot.annot;
        ft.setContents(text.toString());
        ft.setDefaultAppearance("/" + fontName.replaceAll("[\\s/()<>\\[\\]{}%]", "") + " "
                + Engine.fmt(fontSize) + " Tf " + Engine.rgbOperands(textColor) + " rg");
        fitWriter(ft);
        drawFreeText(ft, doc);
    }

    /** Grows the box to its text, keeping the top-left corner. */
    private void fitWriter(PDAnnotationFreeText ft) throws IOException {
        PDRectangle r = ft.getRectangle();
        String[] lines = text.toString().split("\n", -1);
        float w = 0;
        for (String l : lines) {
            w = Math.max(w, width(l, fontSize));
        }
        float needW = w + 2 * PAD + 1;
        float needH = lines.length * fontSize * 1.2f + 2 * PAD;
        float newW = userSized ? Math.max(r.getWidth(), needW) : needW;
        float newH = userSized ? Math.max(r.getHeight(), needH) : needH;
        ft.setRectangle(new PDRectangle(r.getLowerLeftX(), r.getUpperRightY() - newH, newW, newH));
    }

    void setWriterRect(PDRectangle r) throws IOException {
        if (!writer) {
            return;
        }
        if (annot == null) {
            anchorX = r.getLowerLeftX();
            anchorY = r.getUpperRightY();
            return;
        }
        annot.annot.setRectangle(r);
        userSized = true;
        drawFreeText((PDAnnotationFreeText) annot.annot, doc);
    }

    /** Draws a FreeText annotation's appearance: its lines in the DA's size and colour. */
    static void drawFreeText(PDAnnotationFreeText ft, EngineDoc doc) {
        try {
            PDRectangle r = ft.getRectangle();
            if (r == null || r.getWidth() <= 0 || r.getHeight() <= 0) {
                return;
            }
            String da = ft.getDefaultAppearance();
            float size = EngineAnnot.daSize(da);
            if (size <= 0) {
                size = 12f;
            }
            int color = EngineAnnot.daColor(da);
            PDAppearanceStream as = new PDAppearanceStream(doc.pd);
            as.setBBox(new PDRectangle(r.getWidth(), r.getHeight()));
            PDResources res = new PDResources();
            as.setResources(res);
            try (PDAppearanceContentStream cs = new PDAppearanceContentStream(as)) {
                String contents = ft.getContents();
                if (contents != null && !contents.isEmpty()) {
                    cs.beginText();
                    cs.setFont(HELVETICA, size);
                    cs.setNonStrokingColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
                            (color & 0xFF) / 255f);
                    float lead = size * 1.2f;
                    cs.newLineAtOffset(PAD, r.getHeight() - PAD - size);
                    String[] lines = contents.split("\n", -1);
                    for (int i = 0; i < lines.length; i++) {
                        if (i > 0) {
                            cs.newLineAtOffset(0, -lead);
                        }
                        cs.showText(encodable(lines[i]));
                    }
                    cs.endText();
                }
            }
            PDAppearanceDictionary ap = new PDAppearanceDictionary();
            ap.setNormalAppearance(as);
            ft.setAppearance(ap);
        } catch (IOException | RuntimeException e) {
            System.err.println("[pdf engine] free text appearance: " + e);
        }
    }

    static float width(String s, float size) {
        try {
            return HELVETICA.getStringWidth(encodable(s)) / 1000f * size;
        } catch (IOException | RuntimeException e) {
            return s.length() * size * 0.5f;
        }
    }

    /** The text with characters the standard font cannot show replaced by '?'. */
    static String encodable(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            try {
                HELVETICA.encode(String.valueOf(c));
                b.append(c);
            } catch (IOException | RuntimeException e) {
                b.append('?');
            }
        }
        return b.toString();
    }

    // ---- geometry of the focus ----

    /** The focused box in page space, or null. */
    RectF focusRect() {
        if (!hasFocus()) {
            return null;
        }
        if (annot != null && annot.isValid()) {
            return Engine.toRectF(annot.annot.getRectangle());
        }
        if (writer) {
            float h = fontSize * 1.2f + 2 * PAD;
            return new RectF(anchorX, anchorY - h, anchorX + Math.max(fontSize, 4), anchorY);
        }
        return null;
    }

    /** A zero-width caret at the insertion point, in page space. */
    RectF caretRect() {
        RectF box = focusRect();
        if (box == null) {
            return null;
        }
        String before = text.substring(0, Math.min(caret, text.length()));
        int line = 0;
        int lineStart = 0;
        for (int i = 0; i < before.length(); i++) {
            if (before.charAt(i) == '\n') {
                line++;
                lineStart = i + 1;
            }
        }
        float lead = fontSize * 1.2f;
        float x = box.left + PAD + width(before.substring(lineStart), fontSize);
        float top;
        if (writer) {
            top = box.bottom - PAD - line * lead;
        } else {
            // a field: one line centred, or lines from the top when multi-line
            top = field instanceof PDTextField && ((PDTextField) field).isMultiline()
                    ? box.bottom - PAD - line * lead : (box.top + box.bottom + lead) / 2;
        }
        return new RectF(x, top - lead, x, top);
    }

    // ---- form fields ----

    /** The engine's field type code for a terminal field. */
    static int typeOf(PDTerminalField f) {
        if (f instanceof PDCheckBox) {
            return FIELD_CHECKBOX;
        } else if (f instanceof PDRadioButton) {
            return FIELD_RADIOBUTTON;
        } else if (f instanceof PDPushButton) {
            return FIELD_PUSHBUTTON;
        } else if (f instanceof PDComboBox) {
            return FIELD_COMBOBOX;
        } else if (f instanceof PDListBox) {
            return FIELD_LISTBOX;
        } else if (f instanceof PDTextField) {
            return FIELD_TEXTFIELD;
        } else if (f instanceof PDSignatureField) {
            return FIELD_SIGNATURE;
        }
        return FIELD_NONE;
    }

    /** The type of the field at the point (0 when none); that field takes the focus. */
    int fieldTypeAt(EnginePage p, float x, float y) throws IOException {
        lastActive = this;
        PDAnnotation hit = p.annotationAt(x, y, true);
        if (!(hit instanceof PDAnnotationWidget)) {
            return FIELD_NONE;
        }
        EngineAnnot a = doc.annotFor(p, hit);
        PDTerminalField f = a.field();
        if (f == null) {
            return FIELD_NONE;
        }
        if (!(f instanceof PDCheckBox || f instanceof PDRadioButton)) {
            focusField(p, a, f);
        }
        return typeOf(f);
    }

    /** The choice field a handle names: the widget itself, else the one in focus. */
    PDChoice choiceFor(long handle) {
        EngineAnnot a = Engine.annot(handle);
        if (a != null && a.field() instanceof PDChoice) {
            return (PDChoice) a.field();
        }
        return field instanceof PDChoice ? (PDChoice) field : null;
    }

    String[] choices(long handle) {
        PDChoice c = choiceFor(handle);
        if (c == null) {
            return new String[0];
        }
        return c.getOptionsDisplayValues().toArray(new String[0]);
    }

    boolean choose(long handle, int index) throws IOException {
        PDChoice c = choiceFor(handle);
        if (c == null) {
            return false;
        }
        List<String> export = c.getOptionsExportValues();
        if (index < 0 || index >= export.size()) {
            return false;
        }
        ensureFormDefaults();
        c.setValue(export.get(index));
        return true;
    }

    /** Moves the focus to the next (or previous) field that can take text or a choice. */
    boolean tab(boolean back) throws IOException {
        List<PDTerminalField> fields = new ArrayList<>();
        for (PDTerminalField f : doc.terminalFields()) {
            if ((f instanceof PDTextField || f instanceof PDChoice) && !f.isReadOnly() && !f.getWidgets().isEmpty()) {
                fields.add(f);
            }
        }
        if (fields.isEmpty()) {
            return false;
        }
        int at = fields.indexOf(field);
        int next = at < 0 ? (back ? fields.size() - 1 : 0) : at + (back ? -1 : 1);
        if (next < 0 || next >= fields.size()) {
            return false;
        }
        PDTerminalField f = fields.get(next);
        PDAnnotationWidget w = f.getWidgets().get(0);
        EnginePage p = pageOfWidget(w);
        if (p == null) {
            return false;
        }
        focusField(p, doc.annotFor(p, w), f);
        return true;
    }

    private EnginePage pageOfWidget(PDAnnotationWidget w) throws IOException {
        if (w.getPage() != null && doc.pd.getPages().indexOf(w.getPage()) >= 0) {
            return doc.pageFor(w.getPage());
        }
        for (int i = 0; i < doc.pd.getNumberOfPages(); i++) {
            for (PDAnnotation a : doc.pd.getPage(i).getAnnotations()) {
                if (a.getCOSObject() == w.getCOSObject()) {
                    return doc.pageAt(i);
                }
            }
        }
        return null;
    }

    /** Puts every field back to its default value (empty or off when it has none). */
    boolean resetAll() {
        reset();
        boolean any = false;
        for (PDTerminalField f : doc.terminalFields()) {
            try {
                if (f instanceof PDCheckBox) {
                    ((PDCheckBox) f).unCheck();
                } else if (f instanceof PDRadioButton) {
                    f.getCOSObject().setItem(COSName.V, COSName.Off);
                    for (PDAnnotationWidget w : f.getWidgets()) {
                        w.setAppearanceState(COSName.Off.getName());
                    }
                } else if (f instanceof PDTextField) {
                    String dv = ((PDTextField) f).getDefaultValue();
                    setFieldText((PDTextField) f, dv == null ? "" : dv);
                } else if (f instanceof PDChoice) {
                    f.getCOSObject().removeItem(COSName.V);
                    if (f instanceof PDComboBox) {
                        ensureFormDefaults();
                        ((PDComboBox) f).setValue("");
                    }
                }
                any = true;
            } catch (IOException | RuntimeException e) {
                System.err.println("[pdf engine] reset " + f.getFullyQualifiedName() + ": " + e);
            }
        }
        return any;
    }

    private void setFieldText(PDTextField f, String value) throws IOException {
        ensureFormDefaults();
        try {
            f.setValue(value);
        } catch (IOException | RuntimeException e) {
            // a font that cannot show the text: keep the value, ask viewers to draw it
            f.getCOSObject().setItem(COSName.V, new COSString(value));
            doc.acroForm(true).setNeedAppearances(true);
        }
    }

    /** Gives the form a default font (Helvetica as /Helv) and appearance when it lacks them. */
    private void ensureFormDefaults() {
        PDAcroForm form = doc.acroForm(true);
        PDResources dr = form.getDefaultResources();
        if (dr == null) {
            dr = new PDResources();
            form.setDefaultResources(dr);
        }
        try {
            if (dr.getFont(COSName.getPDFName("Helv")) == null) {
                dr.put(COSName.getPDFName("Helv"), HELVETICA);
            }
        } catch (IOException e) {
            dr.put(COSName.getPDFName("Helv"), HELVETICA);
        }
        if (form.getDefaultAppearance() == null || form.getDefaultAppearance().isEmpty()) {
            form.setDefaultAppearance("/Helv 0 Tf 0 g");
        }
    }

    // ---- check boxes ----

    void toggle(EngineAnnot a) throws IOException {
        PDTerminalField f = a.field();
        PDAnnotationWidget w = (PDAnnotationWidget) a.annot;
        if (f instanceof PDCheckBox) {
            PDCheckBox cb = (PDCheckBox) f;
            if (cb.isChecked()) {
                cb.unCheck();
            } else {
                cb.check();
            }
        } else if (f instanceof PDRadioButton) {
            String on = onState(w);
            if (on != null) {
                ((PDRadioButton) f).setValue(on);
            }
        }
    }

    static String onState(PDAnnotationWidget w) {
        PDAppearanceDictionary ap = w.getAppearance();
        if (ap == null) {
            return null;
        }
        PDAppearanceEntry n = ap.getNormalAppearance();
        if (n == null || !n.isSubDictionary()) {
            return null;
        }
        Set<COSName> names = n.getSubDictionary().keySet();
        for (COSName name : names) {
            if (!COSName.Off.equals(name)) {
                return name.getName();
            }
        }
        return null;
    }

    /**
     * Adds a check box field on the page: rect in page space, style the ZapfDingbats character
     * of its mark ('4' a check mark when not given), color the mark's ARGB colour.
     */
    EngineAnnot addCheckBox(EnginePage p, RectF rect, String name, int style, boolean checked, int color)
            throws IOException {
        PDAcroForm form = doc.acroForm(true);
        ensureFormDefaults();
        PDCheckBox cb = new PDCheckBox(form);
        cb.setPartialName(name == null || name.isEmpty() ? "CheckBox" + System.nanoTime() : name);
        cb.getCOSObject().setString(COSName.DA, "/ZaDb 0 Tf " + Engine.rgbOperands(color) + " rg");
        PDAnnotationWidget w = cb.getWidgets().get(0);
        w.setRectangle(Engine.toPdf(rect));
        w.setPage(p.page);
        w.setPrinted(true);
        PDAppearanceCharacteristicsDictionary mk = new PDAppearanceCharacteristicsDictionary(new COSDictionary());
        char mark = style > 32 && style < 256 ? (char) style : '4';
        mk.setNormalCaption(String.valueOf(mark));
        w.setAppearanceCharacteristics(mk);
        float alpha = ((color >>> 24) & 0xFF) / 255f;
        drawCheckBox(w, doc, color, alpha == 0 ? 1f : alpha);
        form.getFields().add(cb);
        p.addAnnotation(w);
        if (checked) {
            cb.check();
        } else {
            cb.unCheck();
        }
        return doc.annotFor(p, w);
    }

    /** The mark character of a check box widget. */
    static int markOf(PDAnnotationWidget w) {
        PDAppearanceCharacteristicsDictionary mk = w.getAppearanceCharacteristics();
        String c = mk == null ? null : mk.getNormalCaption();
        return c == null || c.isEmpty() ? '4' : c.charAt(0);
    }

    /** Sets a check box's mark colour (ARGB) and opacity (0-255) and redraws it. */
    static void setCheckColor(EngineAnnot a, int color, int alpha) {
        if (!(a.annot instanceof PDAnnotationWidget)) {
            return;
        }
        PDTerminalField f = a.field();
        COSDictionary target = f != null ? f.getCOSObject() : a.annot.getCOSObject();
        target.setString(COSName.DA, "/ZaDb 0 Tf " + Engine.rgbOperands(color) + " rg");
        float op = alpha <= 0 || alpha > 255 ? 1f : alpha / 255f;
        drawCheckBox((PDAnnotationWidget) a.annot, a.page.doc, color, op);
    }

    /** Draws the on and off appearances of a check box widget, keeping its state names. */
    static void drawCheckBox(PDAnnotationWidget w, EngineDoc doc, int color, float alpha) {
        try {
            PDRectangle r = w.getRectangle();
            float wd = Math.max(1, r.getWidth());
            float ht = Math.max(1, r.getHeight());
            String on = onState(w);
            if (on == null) {
                on = "Yes";
            }
            char mark = (char) markOf(w);
            float size = Math.min(wd, ht) * 0.8f;
            float gw = ZAPF.getWidth(mark) / 1000f * size;
            PDAppearanceStream yes = new PDAppearanceStream(doc.pd);
            yes.setBBox(new PDRectangle(wd, ht));
            PDResources res = new PDResources();
            COSName fontName = res.add(ZAPF);
            StringBuilder c = new StringBuilder("q\n");
            if (alpha < 1f) {
                PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
                gs.setNonStrokingAlphaConstant(alpha);
                gs.setStrokingAlphaConstant(alpha);
                c.append('/').append(res.add(gs).getName()).append(" gs\n");
            }
            c.append("BT /").append(fontName.getName()).append(' ').append(Engine.fmt(size)).append(" Tf ")
                    .append(Engine.rgbOperands(color)).append(" rg ")
                    .append(Engine.fmt((wd - gw) / 2)).append(' ').append(Engine.fmt((ht - size * 0.7f) / 2))
                    .append(" Td (").append(escape(mark)).append(") Tj ET\nQ\n");
            yes.setResources(res);
            EnginePage.write(yes.getCOSObject(), c.toString());
            PDAppearanceStream off = new PDAppearanceStream(doc.pd);
            off.setBBox(new PDRectangle(wd, ht));
            off.setResources(new PDResources());
            EnginePage.write(off.getCOSObject(), "");
            COSDictionary n = new COSDictionary();
            n.setItem(COSName.getPDFName(on), yes);
            n.setItem(COSName.Off, off);
            PDAppearanceDictionary ap = new PDAppearanceDictionary();
            ap.getCOSObject().setItem(COSName.N, n);
            w.setAppearance(ap);
        } catch (IOException | RuntimeException e) {
            System.err.println("[pdf engine] check box appearance: " + e);
        }
    }

    private static String escape(char c) {
        if (c == '(' || c == ')' || c == '\\') {
            return "\\" + c;
        }
        return String.valueOf(c);
    }

    /** The FreeText annotation being typed into on this page, or null. */
    EngineAnnot focusedWriter(EnginePage p) {
        return writer && page == p && annot != null && annot.isValid() ? annot : null;
    }
}
