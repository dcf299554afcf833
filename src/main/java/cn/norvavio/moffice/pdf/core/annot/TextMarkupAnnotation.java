/*
 * Handles text markup annotations whose shape is a set of quad rects. Rects are mapped from page
 * space to view space on read and from view space to page space on write. setQuadPoints appends
 * native quads and sets the annotation rect to their union.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TextMarkupAnnotation extends MarkupAnnotation {
    protected native void native_addQuadPoints(long annotPointer, RectF rect);

    protected native RectF[] native_getQuadPoints(long annotPointer);

    protected native void native_removeAllQuadPoints(long annotPointer);

    protected TextMarkupAnnotation(PDFPage pdfPage, long pid, AnnotationType annotationType) {
        super(pdfPage, pid, annotationType);
    }

    public List<RectF> getQuadPoints() {
        // Each native rect is mapped in place into view space. Arrays.asList returns a fixed-size
        // list backed by that array.
        RectF[] rects = native_getQuadPoints(getPointer());
        Matrix matrix = getPage().getMatrix();
        for (RectF rect : rects) {
            matrix.mapRect(rect);
        }
        return Arrays.asList(rects);
    }

    public void clearQuadPoints() {
        // setQuadPoints only appends, so this must be called first to replace the existing quads
        // rather than add to them.
        native_removeAllQuadPoints(getPointer());
    }

    public void setQuadPoints(List<RectF> quadRects) {
        // The union is taken in view space, and setRect later converts it. Since the union starts
        // empty, the first non-empty rect replaces it. An empty list leaves it as 0,0,0,0.
        RectF unionRect = new RectF();
        RectF dstRect = new RectF();
        Iterator<RectF> it = quadRects.iterator();
        Matrix matrix = getPage().getInvertedMatrix();
        while (it.hasNext()) {
            RectF rect = it.next();
            unionRect.union(rect);
            matrix.mapRect(dstRect, rect);
            native_addQuadPoints(getPointer(), dstRect);
        }
        // setRect already sends an update event, so listeners get two update events for this call.
        setRect(unionRect);
        getPage().getDocument().onUpdated(getPageIndex());
    }
}
