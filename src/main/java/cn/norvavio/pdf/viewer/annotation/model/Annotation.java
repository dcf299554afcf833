package cn.norvavio.pdf.viewer.annotation.model;

import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.moffice.pdf.core.select.PdfTextSelector;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An annotation as the annotation list shows it: its page, native handle, type, text, author and
 * replies, kept from the engine object it was made from, which may be swapped for a fresh one
 * (setAnnotation).
 */
public class Annotation {
    private PDFAnnotation annotation;
    private final int pageIndex;
    private final long handle;
    private PDFAnnotation.AnnotationType type;
    private String content;
    private boolean reply;
    private String author;
    private List<Annotation> replies;
    private String markedText;
    private boolean markedTextRead;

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
        this.author = other.author;
        this.replies = other.replies;
        this.markedText = other.markedText;
        this.markedTextRead = other.markedTextRead;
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
            this.author = annotation.getAuthor();
            this.replies = null;
            if (annotation instanceof MarkupAnnotation) {
                List<MarkupAnnotation> list = ((MarkupAnnotation) annotation).getReplies();
                if (list != null && !list.isEmpty()) {
                    this.replies = new ArrayList<>();
                    for (MarkupAnnotation item : list) {
                        this.replies.add(new Annotation(item));
                    }
                }
            }
            this.markedText = null;
            this.markedTextRead = false;
        }
    }

    /**
     * The engine object, when the given one is the same annotation; null otherwise.
     */
    public PDFAnnotation matchAnnotation(PDFAnnotation other) {
        if (other != null && other.getPageIndex() == pageIndex && other.getPointer() == handle) {
            return annotation != null && annotation.isValid() ? annotation : other;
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

    public String getAuthor() {
        return author;
    }

    /** The replies to this annotation, oldest first; null when it has none. */
    public List<Annotation> getReplies() {
        return replies;
    }

    /**
     * The page text a highlight, underline or strike-out covers; null for other types or when no
     * text lies under it. Read once from the document's text.
     */
    public String getMarkedText() {
        if (!markedTextRead) {
            markedTextRead = true;
            if (annotation instanceof TextMarkupAnnotation && annotation.isValid()) {
                PDFDocument document = DocumentManager.getInstance().getDocument();
                if (document != null) {
                    PdfTextSelector selector = document.getTextSelector();
                    PageCharPosition[] range = selector.getRangeInRects(pageIndex,
                            ((TextMarkupAnnotation) annotation).getQuadPoints());
                    if (range != null) {
                        markedText = selector.getTextBetween(range[0], range[1]);
                    }
                }
            }
        }
        return markedText;
    }
}
