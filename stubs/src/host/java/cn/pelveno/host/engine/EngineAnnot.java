/*
 * Wraps one PDFBox annotation together with the page it sits on, and registers itself in the
 * engine's handle table under id when it is made; rebind points that same handle at another page
 * and annotation. The getters and setters read and write keys of the annotation's dictionary:
 * colour goes through C and CA, or through the DA string for free text, and the author goes
 * through T. refresh redraws the appearance with PDFBox, or with EngineForms for free text.
 */
package cn.pelveno.host.engine;

import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCaret;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolyline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquiggly;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: one annotation of a page, with
 * the properties the Java side reads and writes (colour, author, dates, rectangle, ink, quads,
 * replies, links, widget state). Geometry is in page space.
 */
final class EngineAnnot {
    private static final Pattern DA_SIZE = Pattern.compile("([-+]?[0-9.]+)\\s+Tf");
    private static final Pattern DA_FONT = Pattern.compile("/([^\\s/]+)\\s+[-+]?[0-9.]+\\s+Tf");
    private static final Pattern DA_COLOR = Pattern.compile(
            "(?:([-+]?[0-9.]+)\\s+([-+]?[0-9.]+)\\s+([-+]?[0-9.]+)\\s+rg)|(?:([-+]?[0-9.]+)\\s+g)");

    final long id;
    EnginePage page;
    PDAnnotation annot;
    // A size the Java side keeps on annotations that have no font of their own.
    private float selectFontSize;
    // A check box's mark colour and opacity (0-255), as last set.
    int checkColor = 0xFF000000;
    int checkAlpha = 255;

    EngineAnnot(EnginePage page, PDAnnotation annot) {
        this.page = page;
        this.annot = annot;
        this.id = Engine.register(this);
    }

    void rebind(EnginePage p, PDAnnotation a) {
        page = p;
        annot = a;
    }

    boolean isValid() {
        return annot != null && page != null && page.isValid();
    }

    COSDictionary dict() {
        return annot == null ? null : annot.getCOSObject();
    }

    /** Page index and position in the page's annotation list, or null. */
    int[] place() {
        if (!isValid()) {
            return null;
        }
        try {
            List<PDAnnotation> list = page.annotations();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCOSObject() == annot.getCOSObject()) {
                    return new int[]{page.index(), i};
                }
            }
        } catch (IOException ignore) {
            // not placed
        }
        return null;
    }

    /** The type name as PDFAnnotation.AnnotationType spells it. */
    String typeName() {
        String sub = annot.getSubtype();
        if (sub == null) {
            return "Unknown";
        }
        switch (sub) {
            case "Highlight":
            case "Underline":
            case "Squiggly":
            case "StrikeOut":
            case "Text":
            case "Line":
            case "Square":
            case "Circle":
            case "Polygon":
            case "PolyLine":
            case "Stamp":
            case "Caret":
            case "Ink":
            case "Link":
            case "Widget":
                return sub;
            case "FreeText":
                return "FreeTextTypewriter";
            default:
                return "Unknown";
        }
    }

    /** A new annotation of the named type, not yet on a page; null for a type not made here. */
    static PDAnnotation create(String type) {
        PDAnnotation a;
        switch (type) {
            case "Highlight":
                a = new PDAnnotationHighlight();
                break;
            case "Underline":
                a = new PDAnnotationUnderline();
                break;
            case "Squiggly":
                a = new PDAnnotationSquiggly();
                break;
            case "StrikeOut":
                a = new PDAnnotationStrikeout();
                break;
            case "Text":
                a = new PDAnnotationText();
                break;
            case "Line":
                PDAnnotationLine line = new PDAnnotationLine();
                line.setLine(new float[]{0, 0, 0, 0});
                a = line;
                break;
            case "Square":
                a = new PDAnnotationSquare();
                break;
            case "Circle":
                a = new PDAnnotationCircle();
                break;
            case "Ink":
                PDAnnotationInk ink = new PDAnnotationInk();
                ink.getCOSObject().setItem(COSName.INKLIST, new COSArray());
                a = ink;
                break;
            case "Link":
                a = new PDAnnotationLink();
                break;
            case "Polygon":
                a = new PDAnnotationPolygon();
                break;
            case "PolyLine":
                a = new PDAnnotationPolyline();
                break;
            case "Stamp":
                a = new PDAnnotationRubberStamp();
                break;
            case "Caret":
                a = new PDAnnotationCaret();
                break;
            case "FreeText":
                PDAnnotationFreeText ft = new PDAnnotationFreeText();
                ft.setIntent(PDAnnotationFreeText.IT_FREE_TEXT_TYPE_WRITER);
                ft.setDefaultAppearance("/Helv 12 Tf 0 0 0 rg");
                a = ft;
                break;
            default:
                return null;
        }
        a.setRectangle(new PDRectangle(0, 0, 0, 0));
        a.setPrinted(true);
        return a;
    }

    /**
     * Redraws the appearance from the annotation's data after a change, so that what renders
     * matches. Links, stamps, widgets and popups keep theirs.
     */
    void refresh() {
        if (!isValid() || annot instanceof PDAnnotationRubberStamp || annot instanceof PDAnnotationLink
                || annot instanceof PDAnnotationWidget || !(annot instanceof PDAnnotationMarkup)) {
            return;
        }
        PDRectangle r = annot.getRectangle();
        if (annot instanceof PDAnnotationTextMarkup && ((PDAnnotationTextMarkup) annot).getQuadPoints() == null) {
            return;
        }
        if (annot instanceof PDAnnotationInk && inkCount() == 0) {
            return;
        }
        if (annot instanceof PDAnnotationFreeText) {
            EngineForms.drawFreeText((PDAnnotationFreeText) annot, page.doc);
            return;
        }
        if (r == null || (r.getWidth() <= 0 && r.getHeight() <= 0
                && !(annot instanceof PDAnnotationTextMarkup))) {
            return;
        }
        try {
            annot.constructAppearances(page.doc.pd);
        } catch (RuntimeException e) {
            System.err.println("[pdf engine] appearance: " + e);
        }
    }

    // ---- colour ----

    int color() {
        if (annot instanceof PDAnnotationFreeText) {
            return daColor(((PDAnnotationFreeText) annot).getDefaultAppearance());
        }
        PDColor c = annot.getColor();
        if (c == null) {
            return 0;
        }
        return Engine.argb(c.getComponents(), opacity());
    }

    void setColor(int argb) {
        if (annot instanceof PDAnnotationFreeText) {
            PDAnnotationFreeText ft = (PDAnnotationFreeText) annot;
            ft.setDefaultAppearance(withDaColor(ft.getDefaultAppearance(), argb));
        } else {
            annot.setColor(Engine.rgb(argb));
        }
        float a = ((argb >>> 24) & 0xFF) / 255f;
        if (annot instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) annot).setConstantOpacity(a);
        }
    }

    private float opacity() {
        COSBase ca = annot.getCOSObject().getDictionaryObject(COSName.CA);
        return ca instanceof COSNumber ? ((COSNumber) ca).floatValue() : 1f;
    }

    static int daColor(String da) {
        if (da == null) {
            return 0xFF000000;
        }
        Matcher m = DA_COLOR.matcher(da);
        int result = 0xFF000000;
        while (m.find()) {
            if (m.group(1) != null) {
                result = Engine.argb(new float[]{Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)),
                        Float.parseFloat(m.group(3))}, 1f);
            } else {
                result = Engine.argb(new float[]{Float.parseFloat(m.group(4))}, 1f);
            }
        }
        return result;
    }

    static String withDaColor(String da, int argb) {
        String base = da == null ? "/Helv 12 Tf" : DA_COLOR.matcher(da).replaceAll("").trim();
        return base + " " + Engine.rgbOperands(argb) + " rg";
    }

    static float daSize(String da) {
        if (da == null) {
            return 0;
        }
        Matcher m = DA_SIZE.matcher(da);
        return m.find() ? Float.parseFloat(m.group(1)) : 0;
    }

    static String withDaSize(String da, float size) {
        if (da == null || !DA_SIZE.matcher(da).find()) {
            return "/Helv " + Engine.fmt(size) + " Tf " + (da == null ? "0 g" : da);
        }
        return DA_SIZE.matcher(da).replaceFirst(Matcher.quoteReplacement(Engine.fmt(size)) + " Tf");
    }

    static String daFont(String da) {
        if (da == null) {
            return "Helv";
        }
        Matcher m = DA_FONT.matcher(da);
        return m.find() ? m.group(1) : "Helv";
    }

    // ---- simple properties ----

    String author() {
        return annot instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) annot).getTitlePopup()
                : annot.getCOSObject().getString(COSName.T);
    }

    void setAuthor(String author) {
        annot.getCOSObject().setString(COSName.T, author);
    }

    String creationDate() {
        String s = annot.getCOSObject().getString(COSName.CREATION_DATE);
        return s == null ? "" : s;
    }

    void setCreationDate(String d) {
        annot.getCOSObject().setString(COSName.CREATION_DATE, toPdfDate(d));
    }

    String modificationDate() {
        String s = annot.getCOSObject().getString(COSName.M);
        return s == null ? "" : s;
    }

    void setModificationDate(String d) {
        annot.getCOSObject().setString(COSName.M, toPdfDate(d));
    }

    /** "D:20240102030405+0800" as the Java side writes it, in PDF's form D:...+08'00'. */
    private static String toPdfDate(String d) {
        if (d != null && d.matches("D:\\d{14}[+-]\\d{4}")) {
            return d.substring(0, 19) + d.substring(19, 21) + "'" + d.substring(21) + "'";
        }
        return d;
    }

    float borderWidth() {
        PDBorderStyleDictionary bs = borderStyle(false);
        if (bs != null) {
            return bs.getWidth();
        }
        COSBase border = annot.getCOSObject().getDictionaryObject(COSName.BORDER);
        if (border instanceof COSArray && ((COSArray) border).size() >= 3
                && ((COSArray) border).getObject(2) instanceof COSNumber) {
            return ((COSNumber) ((COSArray) border).getObject(2)).floatValue();
        }
        return 1f;
    }

    void setBorderWidth(float w) {
        PDBorderStyleDictionary bs = borderStyle(true);
        if (bs != null) {
            bs.setWidth(w);
        }
    }

    private PDBorderStyleDictionary borderStyle(boolean create) {
        COSBase bs = annot.getCOSObject().getDictionaryObject(COSName.BS);
        if (bs instanceof COSDictionary) {
            return new PDBorderStyleDictionary((COSDictionary) bs);
        }
        if (!create) {
            return null;
        }
        PDBorderStyleDictionary d = new PDBorderStyleDictionary();
        annot.getCOSObject().setItem(COSName.BS, d);
        return d;
    }

    float selectFontSize() {
        String da = defaultAppearance();
        return da != null ? daSize(da) : selectFontSize;
    }

    void setSelectFontSize(float size) {
        String da = defaultAppearance();
        if (da != null || annot instanceof PDAnnotationFreeText) {
            annot.getCOSObject().setString(COSName.DA, withDaSize(da, size));
        } else {
            selectFontSize = size;
        }
    }

    private String defaultAppearance() {
        return annot.getCOSObject().getString(COSName.DA);
    }

    void setFlags(int flags) {
        annot.setAnnotationFlags(flags);
    }

    // ---- ink ----

    private COSArray inkList(boolean create) {
        COSBase list = annot.getCOSObject().getDictionaryObject(COSName.INKLIST);
        if (list instanceof COSArray) {
            return (COSArray) list;
        }
        if (!create) {
            return null;
        }
        COSArray a = new COSArray();
        annot.getCOSObject().setItem(COSName.INKLIST, a);
        return a;
    }

    int inkCount() {
        COSArray list = inkList(false);
        return list == null ? 0 : list.size();
    }

    int appendInk(PointF[] points) {
        if (points == null) {
            return -1;
        }
        COSArray path = new COSArray();
        for (PointF p : points) {
            path.add(new COSFloat(p.x));
            path.add(new COSFloat(p.y));
        }
        COSArray list = inkList(true);
        list.add(path);
        return list.size() - 1;
    }

    PointF[] ink(int index) {
        COSArray list = inkList(false);
        if (list == null || index < 0 || index >= list.size() || !(list.getObject(index) instanceof COSArray)) {
            return new PointF[0];
        }
        float[] v = ((COSArray) list.getObject(index)).toFloatArray();
        PointF[] out = new PointF[v.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = new PointF(v[i * 2], v[i * 2 + 1]);
        }
        return out;
    }

    boolean clearInk() {
        inkList(true).clear();
        return true;
    }

    /** Fits the rectangle around the ink (plus the line width) before the appearance is drawn. */
    void fitInk() {
        COSArray list = inkList(false);
        if (list == null || list.size() == 0) {
            return;
        }
        float x0 = Float.MAX_VALUE;
        float y0 = Float.MAX_VALUE;
        float x1 = -Float.MAX_VALUE;
        float y1 = -Float.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            if (!(list.getObject(i) instanceof COSArray)) {
                continue;
            }
            float[] v = ((COSArray) list.getObject(i)).toFloatArray();
            for (int k = 0; k + 1 < v.length; k += 2) {
                x0 = Math.min(x0, v[k]);
                x1 = Math.max(x1, v[k]);
                y0 = Math.min(y0, v[k + 1]);
                y1 = Math.max(y1, v[k + 1]);
            }
        }
        if (x0 > x1) {
            return;
        }
        float pad = borderWidth() / 2 + 1;
        annot.setRectangle(new PDRectangle(x0 - pad, y0 - pad, x1 - x0 + 2 * pad, y1 - y0 + 2 * pad));
    }

    // ---- text markup quads ----

    void addQuad(RectF r) {
        PDAnnotationTextMarkup m = (PDAnnotationTextMarkup) annot;
        float[] old = m.getQuadPoints();
        float l = Math.min(r.left, r.right);
        float rr = Math.max(r.left, r.right);
        float b = Math.min(r.top, r.bottom);
        float t = Math.max(r.top, r.bottom);
        float[] q = {l, t, rr, t, l, b, rr, b};
        float[] all = new float[(old == null ? 0 : old.length) + 8];
        if (old != null) {
            System.arraycopy(old, 0, all, 0, old.length);
        }
        System.arraycopy(q, 0, all, all.length - 8, 8);
        m.setQuadPoints(all);
    }

    RectF[] quads() {
        float[] q = annot instanceof PDAnnotationTextMarkup ? ((PDAnnotationTextMarkup) annot).getQuadPoints() : null;
        if (q == null) {
            return new RectF[0];
        }
        RectF[] out = new RectF[q.length / 8];
        for (int i = 0; i < out.length; i++) {
            float[] xs = {q[i * 8], q[i * 8 + 2], q[i * 8 + 4], q[i * 8 + 6]};
            float[] ys = {q[i * 8 + 1], q[i * 8 + 3], q[i * 8 + 5], q[i * 8 + 7]};
            out[i] = new RectF(EnginePage.min(xs), EnginePage.min(ys), EnginePage.max(xs), EnginePage.max(ys));
        }
        return out;
    }

    void clearQuads() {
        annot.getCOSObject().removeItem(COSName.QUADPOINTS);
    }

    // ---- replies ----

    void addReply(EngineAnnot reply) {
        reply.annot.getCOSObject().setItem(COSName.IRT, annot.getCOSObject());
        if (reply.annot instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) reply.annot).setReplyType(PDAnnotationMarkup.RT_REPLY);
        }
    }

    long[] replies() throws IOException {
        List<Long> ids = new ArrayList<>();
        for (PDAnnotation a : page.annotations()) {
            if (a.getCOSObject().getDictionaryObject(COSName.IRT) == annot.getCOSObject()) {
                ids.add(page.doc.annotFor(page, a).id);
            }
        }
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    static boolean isReply(PDAnnotation a) {
        return a.getCOSObject().getDictionaryObject(COSName.IRT) != null;
    }

    // ---- line, stamp ----

    String[] arrowType() {
        if (annot instanceof PDAnnotationLine) {
            PDAnnotationLine l = (PDAnnotationLine) annot;
            return new String[]{l.getStartPointEndingStyle(), l.getEndPointEndingStyle()};
        }
        if (annot instanceof PDAnnotationPolyline) {
            PDAnnotationPolyline l = (PDAnnotationPolyline) annot;
            return new String[]{l.getStartPointEndingStyle(), l.getEndPointEndingStyle()};
        }
        return new String[]{"None", "None"};
    }

    String stampName() {
        return annot instanceof PDAnnotationRubberStamp ? ((PDAnnotationRubberStamp) annot).getName() : null;
    }

    // ---- widgets ----

    PDTerminalField field() {
        return annot instanceof PDAnnotationWidget ? page.doc.fieldOf((PDAnnotationWidget) annot) : null;
    }

    /** PDFAnnotation.FieldType index: 0 unknown, 1 button, 2 text, 3 choice, 4 signature. */
    int widgetType() {
        PDTerminalField f = field();
        if (f instanceof PDButton) {
            return 1;
        } else if (f instanceof PDTextField) {
            return 2;
        } else if (f instanceof PDChoice) {
            return 3;
        } else if (f instanceof PDSignatureField) {
            return 4;
        }
        return 0;
    }

    boolean isChecked() {
        PDTerminalField f = field();
        if (f instanceof PDCheckBox || f instanceof PDRadioButton) {
            COSName as = ((PDAnnotationWidget) annot).getAppearanceState();
            return as != null && !COSName.Off.equals(as);
        }
        return false;
    }
}
