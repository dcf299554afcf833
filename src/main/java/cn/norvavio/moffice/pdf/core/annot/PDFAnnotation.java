/*
 * Wraps a native PDF annotation that is known by its pointer. Its properties are read and written
 * through native calls, and geometry is mapped between view space and page space with the page's
 * matrices. Each wrapper looks up its page in PageCache by index. A static map lets wrappers with
 * the same key share one AnnotationHandle, so dispose, which zeroes the pointer, invalidates all
 * of them. dispose saves author, color and creation date; refresh makes a new native annotation,
 * re-keys the handle and restores them. Several setters and commitInkTrace send update events to
 * the document.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import app.debug.DebugChecks;
import app.io.AppLog;
import app.io.PathUtils;

import cn.norvavio.moffice.pdf.core.action.PdfAction;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PDFAnnotation {
    /**
     * Output is "D:" plus 14 digits plus an offset such as +0800, 21 characters in all. parseDate
     * also uses it for dates that carry an offset.
     */
    private static final DateFormat ZZ_DATE_FORMAT = new SimpleDateFormat("'D:'yyyyMMddHHmmssZ", Locale.US);
    /**
     * Used by parseDate for dates without an offset, which are read in the default zone.
     */
    private static final DateFormat Z_DATE_FORMAT = new SimpleDateFormat("'D:'yyyyMMddHHmmss", Locale.US);
    /**
     * Maps the key from computeHash to a handle shared by every wrapper built with that key.
     * clearCache empties it.
     */
    private static ConcurrentHashMap<Integer, AnnotationHandle> handles = new ConcurrentHashMap();
    private AnnotationHandle handle = null;
    /**
     * Depends on the current pointer, so refresh recomputes it and moves the map entry.
     */
    private int nativeKey = -1;
    /**
     * Filled by loadPending during dispose and applied by refresh.
     */
    private AnnotationProperties pending = new AnnotationProperties();
    private int pageIndex;
    private AnnotationType type;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    /**
     * A snapshot that holds only author, color and creation date. 0, "" and null mean the value
     * was not set.
     */
    public static class AnnotationProperties {
        private String author = "";
        private int color = 0;
        private Date creationDate = null;

        public void clear() {
            this.color = 0;
            this.author = "";
            this.creationDate = null;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCreationDate(Date date) {
            this.creationDate = date;
        }
    }

    public enum AnnotationType {
        Text,
        Line,
        Square,
        Circle,
        Polygon,
        PolyLine,
        Highlight,
        Underline,
        Squiggly,
        StrikeOut,
        Stamp,
        Caret,
        Ink,
        Link,
        Signature,
        FreeTextTypewriter,
        Widget,
        Unknown;

        /**
         * Signature and Unknown are not in this list, so a native type string of Signature still
         * resolves to Unknown.
         */
        public static AnnotationType[] getSupportType() {
            return new AnnotationType[]{Highlight, Underline, Squiggly, StrikeOut, Text, Line, Square, Circle, Polygon, PolyLine, Stamp, Caret, Ink, FreeTextTypewriter, Widget, Link};
        }

        public static AnnotationType instance(String str) {
            // Names are compared exactly and case-sensitively. Any other string, null included,
            // gives Unknown.
            for (AnnotationType type : getSupportType()) {
                if (type.name().equals(str)) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    public enum FieldType {
        Unknown,
        Button,
        Text,
        Choice,
        Signature;

        public static FieldType get(int index) {
            // A new array is built on each call. An index outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            return new FieldType[]{Unknown, Button, Text, Choice, Signature}[index];
        }
    }

    protected native int native_addLink(long pageHandle, long annotPointer, RectF rect, String target, int type, int index, String value);

    protected native int native_appendInkTrace(long annotPointer, PointF[] points);

    protected native void native_commitInkTrace(long annotPointer);

    protected native void native_generateAPStream(long pageHandle, long annotPointer);

    protected native String[] native_getArrowType(long annotPointer);

    protected native float native_getBorderWidth(long annotPointer);

    protected native int native_getColor(long annotPointer);

    protected native String native_getContent(long annotPointer);

    protected native String native_getCreationDate(long annotPointer);

    protected native PointF[] native_getInkTrace(long annotPointer, int index);

    protected native int native_getInkTraceCount(long annotPointer);

    protected native long native_getLinkDest(long pageHandle, long annotPointer);

    protected native int native_getLinkType(long pageHandle, long annotPointer);

    protected native String native_getLinkUri(long pageHandle, long annotPointer);

    protected native float native_getSelectFontSize(long pageHandle, long annotPointer);

    protected native String native_getStampName(long annotPointer);

    protected native int native_getWidgetType(long pageHandle, long annotPointer);

    protected native boolean native_isChecked(long pageHandle, long annotPointer);

    protected native boolean native_removeAllInkTrace(long annotPointer);

    protected native void native_setBorderWidth(long annotPointer, float width);

    protected native void native_setCheckType(long pageHandle, long annotPointer, int groupId, int idx);

    protected native void native_setColor(long annotPointer, int color);

    protected native void native_setContent(long annotPointer, String content);

    protected native void native_setCreationDate(long annotPointer, String date);

    protected native void native_setFlags(long pageHandle, long annotPointer, int flags);

    protected native void native_setRect(long annotPointer, RectF rect);

    protected native void native_setSelectFontSize(long pageHandle, long annotPointer, float size);

    /**
     * The order here matters. computeHash reads type, and it reads the page through pageIndex, so
     * both must be set first. obtainHandle looks up nativeKey, so that must be computed before it.
     */
    protected PDFAnnotation(PDFPage pdfPage, long pid, AnnotationType annotationType) {
        this.type = annotationType;
        this.pageIndex = pdfPage.getPageNumber();
        this.nativeKey = computeHash(pid);
        this.handle = obtainHandle(pid);
    }

    private void loadPending() {
        this.pending.clear();
        // The getters need the live pointer, so this runs before the annotation is removed.
        this.pending.setAuthor(getAuthor());
        this.pending.setColor(getColor());
        this.pending.setCreationDate(getCreationDate());
    }

    private void applyPending() {
        // Only values that differ from the defaults are applied. A color of exactly 0, an empty
        // author or a null date is left as the new annotation has it.
        if (this.pending.color != 0) {
            setColor(this.pending.color);
        }
        if (!PathUtils.isEmpty(this.pending.author)) {
            setAuthor(this.pending.author);
        }
        if (this.pending.creationDate != null) {
            setCreationDate(this.pending.creationDate);
        }
    }

    /**
     * str must be non-null. A result shorter than 16 characters after trimming gives null.
     */
    protected Date parseDate(String str) {
        StringBuilder builder = new StringBuilder(str.trim());
        if (builder.length() < 16) {
            return null;
        }
        try {
            // The first 16 characters are D: plus 14 digits. The rest is the zone, with its
            // apostrophes removed, so a suffix of +08'00' becomes +0800.
            String zone = builder.substring(16).replace("'", "");
            if (zone.isEmpty()) {
                // With no zone suffix, the time is read in the default time zone.
                return Z_DATE_FORMAT.parse(builder.substring(0, 16));
            }
            if (zone.startsWith("Z")) {
                // A suffix starting with Z means UTC, so it becomes +0000. Any characters after
                // the Z are dropped.
                zone = "+0000";
            }
            return ZZ_DATE_FORMAT.parse(builder.substring(0, 16) + zone);
        } catch (ParseException e) {
            // A malformed date is logged and gives null rather than throwing.
            AppLog.errorWithThrowable("PDFAnnotation", "ParseException", e);
            return null;
        }
    }

    protected String formatDate(Date date) {
        // The offset written is that of the default time zone.
        return ZZ_DATE_FORMAT.format(date);
    }

    /**
     * The page must already be in PageCache. setColor and setCreationDate each send an update
     * event before the final added event.
     */
    public static PDFAnnotation createAnnotation(int pageNumber, AnnotationType annotationType) {
        PDFPage page = PageCache.getInstance().getPage(pageNumber);
        PDFAnnotation annotation = fromNative(page, page.addAnnotation(annotationType));
        annotation.setColor(Color.BLACK);
        annotation.setAuthor(page.getDocument().getAnnotationAuthor());
        annotation.setCreationDate(new Date(System.currentTimeMillis()));
        page.getDocument().onAdded(annotation.getPageIndex());
        return annotation;
    }

    private static native long native_getFocusFreeText(long pageHandle);

    public static PDFAnnotation fromNative(PDFPage pdfPage, long pid) {
        // The native type string picks the wrapper class. Link, Widget, FreeTextTypewriter and
        // Unknown fall through to the plain base class.
        AnnotationType annotType = AnnotationType.instance(native_getType(pid));
        switch (annotType) {
            case Highlight:
            case Underline:
            case Squiggly:
            case StrikeOut:
                return new TextMarkupAnnotation(pdfPage, pid, annotType);
            case Text:
                return new TextAnnotation(pdfPage, pid);
            case Line:
            case Square:
            case Circle:
            case Polygon:
            case PolyLine:
            case Stamp:
            case Caret:
            case Ink:
                return new MarkupAnnotation(pdfPage, pid, annotType);
            default:
                return new PDFAnnotation(pdfPage, pid, annotType);
        }
    }

    public static PDFAnnotation findFocusFreeText(PDFPage pdfPage) {
        long pid = native_getFocusFreeText(pdfPage.getNativeHandle());
        // A pointer of 0 means no free-text annotation has focus.
        if (pid == 0) {
            return null;
        }
        return fromNative(pdfPage, pid);
    }

    private AnnotationHandle obtainHandle(long pid) {
        AnnotationHandle h = handles.get(Integer.valueOf(this.nativeKey));
        // The first wrapper for a key creates the handle. Later wrappers with the same key get the
        // same instance.
        if (h == null) {
            h = new AnnotationHandle(pid);
            handles.put(Integer.valueOf(this.nativeKey), h);
        } else {
            // A handle that was zeroed by dispose takes the new pointer again. A handle that
            // already holds a nonzero pointer is left unchanged.
            if (pid != h.getPointer() && h.getPointer() == 0) {
                h.setPointer(pid);
            }
            DebugChecks.setVerbose(pid == h.getPointer());
        }
        return h;
    }

    public int handleHashCode() {
        return this.handle.hashCode();
    }

    public int computeHash(long pid) {
        // Combines the type's hash, the 64-bit pointer folded into an int by xoring its two
        // halves, and the page's hash, using the usual multiplier 31. For example, pid
        // 0x1_00000002 folds to 1 ^ 2 = 3.
        return ((((this.type.hashCode() * 31) + ((int) (pid ^ (pid >>> 32)))) * 31) + getPage().hashCode());
    }

    public static void clearCache() {
        // Wrappers created afterwards get new handles. Existing wrappers keep the handles they
        // already hold.
        handles.clear();
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public PDFPage getPage() {
        // The page is fetched from the cache on every call rather than kept, so the page at that
        // index must still be in the cache.
        return PageCache.getInstance().getPage(this.pageIndex);
    }

    public AnnotationType getType() {
        return this.type;
    }

    private static native String native_getType(long annotPointer);

    public String[] getArrowType() {
        return native_getArrowType(getPointer());
    }

    public String getAuthor() {
        return native_getAuthor(getPointer());
    }

    private native String native_getAuthor(long annotPointer);

    public float getBorderWidth() {
        return native_getBorderWidth(getPointer());
    }

    public int getColor() {
        return native_getColor(getPointer());
    }

    public String getContent() {
        return native_getContent(getPointer());
    }

    public Date getCreationDate() {
        return parseDate(native_getCreationDate(getPointer()));
    }

    public long getPointer() {
        return this.handle.getPointer();
    }

    public int getInkTraceCount() {
        return native_getInkTraceCount(getPointer());
    }

    public PointF[] getInkTrace(int index) {
        // The trace comes back in page space. Each point is mapped in place with the page matrix
        // into view coordinates.
        PointF[] trace = native_getInkTrace(getPointer(), index);
        float[] coords = new float[2];
        for (int i = 0; i < trace.length; i++) {
            coords[0] = trace[i].x;
            coords[1] = trace[i].y;
            getPage().getMatrix().mapPoints(coords);
            trace[i].set(coords[0], coords[1]);
        }
        return trace;
    }

    public RectF getRect() {
        RectF rect = new RectF();
        // The native call fills rect in page space. toViewRect converts it.
        native_getRect(getPointer(), rect);
        return rect;
    }

    private native void native_getRect(long annotPointer, RectF rect);

    public void toViewRect(RectF rect) {
        rect.set(getRect());
        getPage().getMatrix().mapRect(rect);
    }

    public String getStampName() {
        return native_getStampName(getPointer());
    }

    public boolean isChecked() {
        return native_isChecked(getPage().getNativeHandle(), getPointer());
    }

    public float getSelectFontSize() {
        return native_getSelectFontSize(getPage().getNativeHandle(), getPointer());
    }

    public int getWidgetType() {
        return native_getWidgetType(getPage().getNativeHandle(), getPointer());
    }

    public boolean isValid() {
        return getPointer() != 0;
    }

    public synchronized void dispose() {
        // Steps: save the properties while the pointer is live, remove the annotation from the
        // page, send the removed event, then zero the shared handle. After the last step, every
        // wrapper that shares the handle reports isValid false.
        loadPending();
        getPage().removeAnnotation(this);
        getPage().getDocument().onRemoved(this.pageIndex);
        this.handle.setPointer(0);
    }

    public synchronized void refresh() {
        // A new native annotation of the same type is created on the same page.
        long pid = PageCache.getInstance().getPage(getPageIndex()).addAnnotation(getType());
        this.handle.setPointer(pid);
        // The old key was computed from the old pointer, so the entry is moved to the key for the
        // new pointer.
        handles.remove(Integer.valueOf(this.nativeKey));
        this.nativeKey = computeHash(pid);
        handles.put(Integer.valueOf(this.nativeKey), this.handle);
        // Only author, color and creation date come back. Other properties start from their
        // new-annotation defaults.
        applyPending();
        getPage().getDocument().onAdded(this.pageIndex);
    }

    public void setRect(RectF rect) {
        RectF newRect = new RectF();
        // The rect arrives in view space and is converted to page space with the inverted page
        // matrix before it is stored.
        getPage().getInvertedMatrix().mapRect(newRect, rect);
        native_setRect(getPointer(), newRect);
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public void setColor(int color) {
        native_setColor(getPointer(), color);
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public void setAuthor(String title) {
        // Unlike setColor, this sends no update event.
        native_setAuthor(getPointer(), title);
    }

    private native void native_setAuthor(long annotPointer, String author);

    public void setBorderWidth(float width) {
        native_setBorderWidth(getPointer(), width);
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public void setContent(String content) {
        native_setContent(getPointer(), content);
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public void setFlags(int flags) {
        native_setFlags(getPage().getNativeHandle(), getPointer(), flags);
    }

    public void setCreationDate(Date date) {
        native_setCreationDate(getPointer(), formatDate(date));
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public void setCheckType(int groupId, int idx) {
        native_setCheckType(getPage().getNativeHandle(), getPointer(), groupId, idx);
    }

    public void setSelectFontSize(float size) {
        native_setSelectFontSize(getPage().getNativeHandle(), getPointer(), size);
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public void commitInkTrace() {
        native_commitInkTrace(getPointer());
        getPage().getDocument().onUpdated(this.pageIndex);
    }

    public boolean removeAllInkTrace() {
        return native_removeAllInkTrace(getPointer());
    }

    public int addInkTrace(PointF[] points) {
        float[] coords = new float[2];
        // Arrays.copyOf copies only the array, so the caller's PointF objects are themselves
        // overwritten with page-space coordinates.
        PointF[] out = Arrays.copyOf(points, points.length);
        for (int i = 0; i < out.length; i++) {
            coords[0] = out[i].x;
            coords[1] = out[i].y;
            getPage().getInvertedMatrix().mapPoints(coords);
            out[i].set(coords[0], coords[1]);
        }
        return native_appendInkTrace(getPointer(), out);
    }

    public void addLink(RectF rect, String target, int type, int index, String value) {
        native_addLink(getPage().getNativeHandle(), getPointer(), rect, target, type, index, value);
    }

    public void generateAPStream() {
        native_generateAPStream(getPage().getNativeHandle(), getPointer());
    }

    public PdfAction getLinkAction() {
        if (AnnotationType.Link != this.type) {
            return null;
        }
        PDFPage page = getPage();
        long pageHandler = page.getNativeHandle();
        long pid = getPointer();
        // A native link type of 1 gives an in-document destination and 2 gives a URI. Any other
        // value gives null.
        switch (native_getLinkType(pageHandler, pid)) {
            case 1:
                return PdfAction.goTo(new PDFDestination(native_getLinkDest(pageHandler, pid), page.getDocument()));
            case 2:
                return PdfAction.uri(native_getLinkUri(pageHandler, pid));
            default:
                return null;
        }
    }

    @Override
    public int hashCode() {
        // The hash uses the current pointer, so it changes after dispose or refresh.
        return computeHash(getPointer());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PDFAnnotation that = (PDFAnnotation) o;
        // Two wrappers are equal when they have the same class, the same pointer, the same type
        // and equal pages.
        if (getPointer() != that.getPointer() || this.type != that.type) {
            return false;
        }
        return getPage().equals(that.getPage());
    }

    @Override
    public String toString() {
        return getClass().getName() + "@hashCode:" + Integer.toHexString(hashCode()) + "\n identityHashCode: " + System.identityHashCode(this);
    }
}
