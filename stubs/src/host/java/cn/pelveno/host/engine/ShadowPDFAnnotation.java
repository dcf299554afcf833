package cn.pelveno.host.engine;

import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: reading and changing one
 * annotation (type, colour, author, dates, contents, rectangle, border, ink, link, widget state).
 * Geometry is in page space. After a change the annotation's appearance is drawn again, so the
 * page renders what was set.
 */
@Implements(value = PDFAnnotation.class, isInAndroidSdk = false)
public class ShadowPDFAnnotation {

    interface AnnotWork<T> {
        T run(EngineAnnot a) throws Exception;
    }

    /** Runs work on a live annotation, answering fallback for a stale pointer. */
    static <T> T with(long pointer, T fallback, AnnotWork<T> work) {
        return Engine.call(fallback, () -> {
            EngineAnnot a = Engine.annot(pointer);
            return a == null ? fallback : work.run(a);
        });
    }

    static void change(long pointer, AnnotWork<Object> work) {
        with(pointer, null, a -> {
            work.run(a);
            a.refresh();
            return null;
        });
    }

    @Implementation
    protected static String native_getType(long annotPointer) {
        return with(annotPointer, "Unknown", EngineAnnot::typeName);
    }

    /** The FreeText box being typed into on the page, if any. */
    @Implementation
    protected static long native_getFocusFreeText(final long pageHandle) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(pageHandle);
            EngineAnnot a = page == null ? null : page.doc.forms.focusedWriter(page);
            return a == null ? 0L : a.id;
        });
    }

    /**
     * Makes the annotation a link over rect (page space, when given): type 2 (or a target that
     * is an address) goes to the URI target, type 1 to the 0-based page index.
     */
    @Implementation
    protected int native_addLink(long pageHandle, long annotPointer, final RectF rect, final String target,
                                 final int type, final int index, String value) {
        return with(annotPointer, -1, a -> {
            if (rect != null && !rect.isEmpty()) {
                a.annot.setRectangle(Engine.toPdf(rect));
            }
            if (!(a.annot instanceof PDAnnotationLink)) {
                return -1;
            }
            PDAnnotationLink link = (PDAnnotationLink) a.annot;
            if (type == 2 || (target != null && (target.contains("://") || target.startsWith("mailto:")))) {
                PDActionURI uri = new PDActionURI();
                uri.setURI(target);
                link.setAction(uri);
            } else {
                EnginePage dest = a.page.doc.pageAt(index);
                if (dest == null) {
                    return -1;
                }
                PDPageFitDestination fit = new PDPageFitDestination();
                fit.setPage(dest.page);
                PDActionGoTo goTo = new PDActionGoTo();
                goTo.setDestination(fit);
                link.setAction(goTo);
            }
            return 0;
        });
    }

    @Implementation
    protected int native_appendInkTrace(long annotPointer, final PointF[] points) {
        return with(annotPointer, -1, a -> a.appendInk(points));
    }

    @Implementation
    protected void native_commitInkTrace(long annotPointer) {
        change(annotPointer, a -> {
            a.fitInk();
            return null;
        });
    }

    @Implementation
    protected void native_generateAPStream(long pageHandle, long annotPointer) {
        change(annotPointer, a -> {
            if (a.annot instanceof PDAnnotationInk && a.annot.getRectangle().getWidth() <= 0) {
                a.fitInk();
            }
            return null;
        });
    }

    @Implementation
    protected String[] native_getArrowType(long annotPointer) {
        return with(annotPointer, new String[]{"None", "None"}, EngineAnnot::arrowType);
    }

    @Implementation
    protected float native_getBorderWidth(long annotPointer) {
        return with(annotPointer, 0f, EngineAnnot::borderWidth);
    }

    @Implementation
    protected int native_getColor(long annotPointer) {
        return with(annotPointer, 0, EngineAnnot::color);
    }

    @Implementation
    protected String native_getContent(long annotPointer) {
        return with(annotPointer, null, a -> a.annot.getContents());
    }

    @Implementation
    protected String native_getCreationDate(long annotPointer) {
        return with(annotPointer, "", EngineAnnot::creationDate);
    }

    @Implementation
    protected PointF[] native_getInkTrace(long annotPointer, final int index) {
        return with(annotPointer, new PointF[0], a -> a.ink(index));
    }

    @Implementation
    protected int native_getInkTraceCount(long annotPointer) {
        return with(annotPointer, 0, EngineAnnot::inkCount);
    }

    @Implementation
    protected long native_getLinkDest(long pageHandle, long annotPointer) {
        return with(annotPointer, 0L, a -> {
            if (!(a.annot instanceof PDAnnotationLink)) {
                return 0L;
            }
            EngineOutline.Dest d = EngineOutline.destOf(a.page.doc, (PDAnnotationLink) a.annot);
            return d == null ? 0L : Engine.register(d);
        });
    }

    /** 1: a place in the document, 2: a URI, 0: anything else. */
    @Implementation
    protected int native_getLinkType(long pageHandle, long annotPointer) {
        return with(annotPointer, 0, a -> {
            if (!(a.annot instanceof PDAnnotationLink)) {
                return 0;
            }
            PDAnnotationLink link = (PDAnnotationLink) a.annot;
            if (EngineOutline.uriOf(link) != null) {
                return 2;
            }
            return EngineOutline.destOf(a.page.doc, link) != null ? 1 : 0;
        });
    }

    @Implementation
    protected String native_getLinkUri(long pageHandle, long annotPointer) {
        return with(annotPointer, null, a -> a.annot instanceof PDAnnotationLink
                ? EngineOutline.uriOf((PDAnnotationLink) a.annot) : null);
    }

    @Implementation
    protected float native_getSelectFontSize(long pageHandle, long annotPointer) {
        return with(annotPointer, 0f, EngineAnnot::selectFontSize);
    }

    @Implementation
    protected String native_getStampName(long annotPointer) {
        return with(annotPointer, null, EngineAnnot::stampName);
    }

    @Implementation
    protected int native_getWidgetType(long pageHandle, long annotPointer) {
        return with(annotPointer, 0, EngineAnnot::widgetType);
    }

    @Implementation
    protected boolean native_isChecked(long pageHandle, long annotPointer) {
        return with(annotPointer, false, EngineAnnot::isChecked);
    }

    @Implementation
    protected boolean native_removeAllInkTrace(long annotPointer) {
        return with(annotPointer, false, EngineAnnot::clearInk);
    }

    @Implementation
    protected void native_setBorderWidth(long annotPointer, final float width) {
        change(annotPointer, a -> {
            a.setBorderWidth(width);
            return null;
        });
    }

    /** A check box's mark colour (ARGB) and opacity (0-255). */
    @Implementation
    protected void native_setCheckType(long pageHandle, long annotPointer, final int groupId, final int idx) {
        with(annotPointer, null, a -> {
            a.checkColor = groupId;
            a.checkAlpha = idx;
            EngineForms.setCheckColor(a, groupId, idx);
            return null;
        });
    }

    @Implementation
    protected void native_setColor(long annotPointer, final int color) {
        change(annotPointer, a -> {
            a.setColor(color);
            return null;
        });
    }

    @Implementation
    protected void native_setContent(long annotPointer, final String content) {
        change(annotPointer, a -> {
            a.annot.setContents(content);
            return null;
        });
    }

    @Implementation
    protected void native_setCreationDate(long annotPointer, final String date) {
        with(annotPointer, null, a -> {
            a.setCreationDate(date);
            return null;
        });
    }

    @Implementation
    protected void native_setFlags(long pageHandle, long annotPointer, final int flags) {
        with(annotPointer, null, a -> {
            a.setFlags(flags);
            return null;
        });
    }

    @Implementation
    protected void native_setRect(long annotPointer, final RectF rect) {
        change(annotPointer, a -> {
            if (rect == null) {
                return null;
            }
            a.annot.setRectangle(Engine.toPdf(rect));
            if (a.annot instanceof PDAnnotationWidget) {
                PDTerminalField f = a.field();
                if (f instanceof PDCheckBox) {
                    EngineForms.setCheckColor(a, a.checkColor, a.checkAlpha);
                }
            }
            return null;
        });
    }

    @Implementation
    protected void native_setSelectFontSize(long pageHandle, long annotPointer, final float size) {
        change(annotPointer, a -> {
            a.setSelectFontSize(size);
            if (a.annot instanceof PDAnnotationFreeText && a.page.doc.forms.annot == a) {
                a.page.doc.forms.fontSize = size;
            }
            return null;
        });
    }

    @Implementation
    protected String native_getAuthor(long annotPointer) {
        return with(annotPointer, null, EngineAnnot::author);
    }

    @Implementation
    protected void native_getRect(long annotPointer, final RectF rect) {
        with(annotPointer, null, a -> {
            if (rect != null && a.annot.getRectangle() != null) {
                Engine.set(rect, a.annot.getRectangle());
            }
            return null;
        });
    }

    @Implementation
    protected void native_setAuthor(long annotPointer, final String author) {
        with(annotPointer, null, a -> {
            a.setAuthor(author);
            return null;
        });
    }
}
