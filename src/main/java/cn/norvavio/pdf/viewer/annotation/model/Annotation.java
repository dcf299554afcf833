package cn.norvavio.pdf.viewer.annotation.model;

import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * An annotation as the annotation list shows it: its page, native handle, type and text, kept
 * from the engine object it was made from, which may be swapped for a fresh one (setAnnotation).
 */
public class Annotation {
    private PDFAnnotation annotation;
    private final int pageIndex;
    private final long handle;
    private PDFAnnotation.AnnotationType type;
    private String content;
    private boolean reply;

    public Annotation(PDFAnnotation annotation) {
        this.pageIndex = annotation.getPageIndex();
        this.handle = annotation.getPointer();
        setAnnotation(annotation);
    }

    private Annotation(Annotation other) {
        this.annotation = other.annotation;
        this.pageIndex = other.pageIndex;
        this.handle = other.handle;
        this.type = other.type;
        this.content = other.content;
        this.reply = other.reply;
    }

    public Annotation copy() {
        return new Annotation(this);
    }

    /**
     * Takes the engine object's current type and text.
     */
    public void setAnnotation(PDFAnnotation annotation) {
        this.annotation = annotation;
        if (annotation != null && annotation.isValid()) {
            this.type = annotation.getType();
            this.content = annotation.getContent();
            this.reply = annotation instanceof MarkupAnnotation && ((MarkupAnnotation) annotation).isReply();
        }
    }

    /**
     * The engine object, when the given one is the same annotation; null otherwise.
     */
    public PDFAnnotation matchAnnotation(PDFAnnotation other) {
        if (other != null && other.getPageIndex() == pageIndex && other.getPointer() == handle) {
            return annotation != null ? annotation : other;
        }
        return null;
    }

    /**
     * The engine object was disposed or replaced and must be looked up again by handle.
     */
    public boolean needsRebind() {
        return annotation == null || !annotation.isValid();
    }

    public long getHandle() {
        return handle;
    }

    public int getPage() {
        return pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public PDFAnnotation.AnnotationType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isReply() {
        return reply;
    }
}
