package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetGraphicsStateParameters;
import org.apache.pdfbox.contentstream.operator.state.SetMatrix;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: one page of a document. Page
 * space is PDF user space (y up); the "display" space the Java side works in is the page's crop
 * box with its rotation applied, in points, origin at the top left.
 */
final class EnginePage {
    final long id;
    final EngineDoc doc;
    PDPage page;
    private EngineText text;
    private boolean wrapped;
    final List<EnginePictures.Picture> pictures = new ArrayList<>();

    // The link found by the last getLinkAtPoint.
    String lastLinkUri;
    EngineOutline.Dest lastLinkDest;

    EnginePage(EngineDoc doc, PDPage page) {
        this.doc = doc;
        this.page = page;
        this.id = Engine.register(this);
    }

    void rebind(PDPage p) {
        page = p;
        text = null;
        wrapped = false;
        pictures.clear();
    }

    boolean isValid() {
        return page != null && doc.isUsable() && index() >= 0;
    }

    int index() {
        return page == null || !doc.isUsable() ? -1 : doc.pd.getPages().indexOf(page);
    }

    PDRectangle crop() {
        return page.getCropBox();
    }

    int rotation() {
        int r = page.getRotation() % 360;
        return r < 0 ? r + 360 : r;
    }

    float displayWidth() {
        PDRectangle c = crop();
        return rotation() % 180 == 0 ? c.getWidth() : c.getHeight();
    }

    float displayHeight() {
        PDRectangle c = crop();
        return rotation() % 180 == 0 ? c.getHeight() : c.getWidth();
    }

    /**
     * Page space to the rectangle rc, in which the displayed page (rotated by its /Rotate plus
     * extra degrees) is fitted.
     */
    AffineTransform toDisplay(float left, float top, float width, float height, int extra) {
        PDRectangle c = crop();
        int r = ((rotation() + extra) % 360 + 360) % 360;
        r = (r + 45) / 90 * 90 % 360;
        float llx = c.getLowerLeftX();
        float lly = c.getLowerLeftY();
        float urx = c.getUpperRightX();
        float ury = c.getUpperRightY();
        AffineTransform base;
        float dw;
        float dh;
        switch (r) {
            case 90:
                base = new AffineTransform(0, 1, 1, 0, -lly, -llx);
                dw = c.getHeight();
                dh = c.getWidth();
                break;
            case 180:
                base = new AffineTransform(-1, 0, 0, 1, urx, -lly);
                dw = c.getWidth();
                dh = c.getHeight();
                break;
            case 270:
                base = new AffineTransform(0, -1, -1, 0, ury, urx);
                dw = c.getHeight();
                dh = c.getWidth();
                break;
            default:
                base = new AffineTransform(1, 0, 0, -1, -llx, ury);
                dw = c.getWidth();
                dh = c.getHeight();
                break;
        }
        AffineTransform t = new AffineTransform();
        t.translate(left, top);
        t.scale(dw == 0 ? 1 : width / dw, dh == 0 ? 1 : height / dh);
        t.concatenate(base);
        return t;
    }

    /** Page space to this page's own display space (page size in points). */
    AffineTransform toDisplay() {
        return toDisplay(0, 0, displayWidth(), displayHeight(), 0);
    }

    /** Android matrix values (row major, 3x3) of an affine transform. */
    static float[] matrixValues(AffineTransform t) {
        return new float[]{(float) t.getScaleX(), (float) t.getShearX(), (float) t.getTranslateX(),
                (float) t.getShearY(), (float) t.getScaleY(), (float) t.getTranslateY(), 0f, 0f, 1f};
    }

    EngineText text() throws IOException {
        if (text == null) {
            text = EngineText.extract(this);
        }
        return text;
    }

    // ---- annotations ----

    List<PDAnnotation> annotations() throws IOException {
        return page.getAnnotations();
    }

    /** Top-most annotation whose rectangle holds the point; popups are skipped. */
    PDAnnotation annotationAt(float x, float y, boolean widgetsOnly) throws IOException {
        List<PDAnnotation> list = annotations();
        for (int i = list.size() - 1; i >= 0; i--) {
            PDAnnotation a = list.get(i);
            if (a instanceof PDAnnotationPopup || a.isHidden() || a.isNoView()) {
                continue;
            }
            if (widgetsOnly && !(a instanceof PDAnnotationWidget)) {
                continue;
            }
            PDRectangle r = a.getRectangle();
            if (r != null && contains(r, x, y, 2f)) {
                return a;
            }
        }
        return null;
    }

    static boolean contains(PDRectangle r, float x, float y, float slop) {
        float x0 = Math.min(r.getLowerLeftX(), r.getUpperRightX()) - slop;
        float x1 = Math.max(r.getLowerLeftX(), r.getUpperRightX()) + slop;
        float y0 = Math.min(r.getLowerLeftY(), r.getUpperRightY()) - slop;
        float y1 = Math.max(r.getLowerLeftY(), r.getUpperRightY()) + slop;
        return x >= x0 && x <= x1 && y >= y0 && y <= y1;
    }

    void addAnnotation(PDAnnotation a) throws IOException {
        List<PDAnnotation> list = annotations();
        list.add(a);
        page.setAnnotations(list);
        a.setPage(page);
    }

    void removeAnnotation(PDAnnotation a) throws IOException {
        List<PDAnnotation> list = annotations();
        List<PDAnnotation> kept = new ArrayList<>();
        for (PDAnnotation x : list) {
            if (x.getCOSObject() == a.getCOSObject()) {
                continue;
            }
            // its popup goes with it
            if (x instanceof PDAnnotationPopup
                    && x.getCOSObject().getDictionaryObject(COSName.PARENT) == a.getCOSObject()) {
                continue;
            }
            kept.add(x);
        }
        page.setAnnotations(kept);
    }

    /**
     * Finds the link under the point and remembers its target. 2: a URI, 1: a place in the
     * document, 0: none.
     */
    int linkAt(float x, float y) throws IOException {
        lastLinkUri = null;
        lastLinkDest = null;
        List<PDAnnotation> list = annotations();
        for (int i = list.size() - 1; i >= 0; i--) {
            PDAnnotation a = list.get(i);
            if (a instanceof PDAnnotationLink && a.getRectangle() != null
                    && contains(a.getRectangle(), x, y, 0f)) {
                PDAnnotationLink link = (PDAnnotationLink) a;
                String uri = EngineOutline.uriOf(link);
                if (uri != null) {
                    lastLinkUri = uri;
                    return 2;
                }
                EngineOutline.Dest dest = EngineOutline.destOf(doc, link);
                if (dest != null) {
                    lastLinkDest = dest;
                    return 1;
                }
            }
        }
        return 0;
    }

    // ---- content appended by the engine (pictures, signatures) ----

    /**
     * Appends a content stream drawn on top of the page. The first time, the page's own content
     * is wrapped in q/Q so that its graphics state cannot leak into what is added.
     */
    COSStream appendContent(String content) throws IOException {
        if (!wrapped) {
            COSBase c = page.getCOSObject().getDictionaryObject(COSName.CONTENTS);
            COSArray arr = new COSArray();
            arr.add(newStream("q\n"));
            if (c instanceof COSStream) {
                arr.add(page.getCOSObject().getItem(COSName.CONTENTS));
            } else if (c instanceof COSArray) {
                COSArray old = (COSArray) c;
                for (int i = 0; i < old.size(); i++) {
                    arr.add(old.get(i));
                }
            }
            arr.add(newStream("Q\n"));
            page.getCOSObject().setItem(COSName.CONTENTS, arr);
            wrapped = true;
        }
        COSStream s = newStream(content);
        ((COSArray) page.getCOSObject().getDictionaryObject(COSName.CONTENTS)).add(s);
        return s;
    }

    COSStream newStream(String content) throws IOException {
        COSStream s = doc.pd.getDocument().createCOSStream();
        write(s, content);
        return s;
    }

    static void write(COSStream s, String content) throws IOException {
        try (OutputStream os = s.createOutputStream()) {
            os.write(content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    PDResources resources() {
        PDResources res = page.getResources();
        if (res == null) {
            res = new PDResources();
            page.setResources(res);
        }
        return res;
    }

    /** Page-space bounds of every image the page draws, in drawing order. */
    List<RectF> imageBounds() throws IOException {
        ImageFinder finder = new ImageFinder();
        finder.processPage(page);
        return finder.found;
    }

    private static final class ImageFinder extends PDFStreamEngine {
        final List<RectF> found = new ArrayList<>();

        ImageFinder() {
            addOperator(new Concatenate(this));
            addOperator(new SetGraphicsStateParameters(this));
            addOperator(new Save(this));
            addOperator(new Restore(this));
            addOperator(new SetMatrix(this));
        }

        @Override
        protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
            if ("Do".equals(operator.getName()) && !operands.isEmpty() && operands.get(0) instanceof COSName) {
                PDXObject x = getResources().getXObject((COSName) operands.get(0));
                if (x instanceof PDImageXObject) {
                    Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
                    found.add(bounds(ctm.createAffineTransform()));
                } else if (x instanceof PDFormXObject) {
                    showForm((PDFormXObject) x);
                }
            } else {
                super.processOperator(operator, operands);
            }
        }

        private static RectF bounds(AffineTransform t) {
            float[] xs = new float[4];
            float[] ys = new float[4];
            double[][] corners = {{0, 0}, {1, 0}, {0, 1}, {1, 1}};
            for (int i = 0; i < 4; i++) {
                Point2D p = t.transform(new Point2D.Double(corners[i][0], corners[i][1]), null);
                xs[i] = (float) p.getX();
                ys[i] = (float) p.getY();
            }
            return new RectF(min(xs), min(ys), max(xs), max(ys));
        }
    }

    static float min(float[] v) {
        float m = v[0];
        for (float f : v) {
            m = Math.min(m, f);
        }
        return m;
    }

    static float max(float[] v) {
        float m = v[0];
        for (float f : v) {
            m = Math.max(m, f);
        }
        return m;
    }
}
