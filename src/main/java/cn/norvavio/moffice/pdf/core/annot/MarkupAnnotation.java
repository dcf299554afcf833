/*
 * Adds reply threads and a modification date to markup annotations. Replies are wrapped from
 * native pointers by the page, each one level deeper than its parent. A reply depth above zero
 * marks a wrapper as a reply. Disposing a top-level annotation disposes its direct replies first.
 */
package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarkupAnnotation extends PDFAnnotation {
    /**
     * This list is reused by every getReplies call, so a list returned earlier is cleared and
     * refilled by the next call.
     */
    private List<MarkupAnnotation> replies;
    /**
     * Stays 0 for annotations that were not reached through getReplies.
     */
    private int replyDepth;

    protected MarkupAnnotation(PDFPage pdfPage, long pointer, AnnotationType annotationType) {
        super(pdfPage, pointer, annotationType);
    }

    private native void native_addReply(long pageHandle, long annotPointer, long replyPointer);

    private native String native_getModificationDate(long annotPointer);

    private native long[] native_getReply(long pageHandle, long annotPointer);

    public List<MarkupAnnotation> getReplies() {
        if (this.replies == null) {
            this.replies = new ArrayList();
        } else {
            this.replies.clear();
        }
        // The native side returns reply pointers, or null or an empty array when there are none.
        // Items that do not wrap to a MarkupAnnotation are skipped.
        long[] annotRef = native_getReply(getPage().getNativeHandle(), getPointer());
        if (annotRef != null && annotRef.length > 0) {
            for (int i = 0; i < annotRef.length; i++) {
                PDFAnnotation item = getPage().wrapAnnotation(annotRef[i]);
                if (item instanceof MarkupAnnotation) {
                    MarkupAnnotation annot = (MarkupAnnotation) item;
                    // For example, a top-level annotation at depth 0 gives its replies depth 1,
                    // and those replies would give theirs depth 2.
                    annot.replyDepth = this.replyDepth + 1;
                    this.replies.add(annot);
                }
            }
        }
        return this.replies;
    }

    public boolean isReply() {
        return this.replyDepth > 0;
    }

    public void addReply(long pid) {
        native_addReply(getPage().getNativeHandle(), getPointer(), pid);
        // Observers get an update event for the parent's page, not an added event.
        getPage().getDocument().onUpdated(getPageIndex());
    }

    @Override
    public synchronized void dispose() {
        // Only a top-level annotation walks its replies. Replies have depth 1 or more, so they
        // skip this block and just call super.dispose, which keeps disposal to a single level.
        if (!isReply()) {
            this.replies = getReplies();
            for (MarkupAnnotation reply : this.replies) {
                reply.dispose();
            }
            this.replies.clear();
        }
        super.dispose();
    }

    public void setModificationDate(Date date) {
        // formatDate writes the same form used for the creation date: D:, 14 digits and a zone
        // offset.
        native_setModificationDate(getPointer(), formatDate(date));
    }

    protected native void native_setModificationDate(long annotPointer, String date);

    @Override
    public String toString() {
        // A pointer of 0 means the annotation was disposed, and the native getters are then not
        // called.
        if (getPointer() == 0) {
            return super.toString();
        }
        return super.toString() + "\ntitle [" + getAuthor() + "]\ncontent [" + getContent() + "]\ndate [" + getCreationDate() + "]\n";
    }

    /**
     * Parsed like the creation date, so a string shorter than 16 characters gives null.
     */
    public Date getModificationDate() {
        return parseDate(native_getModificationDate(getPointer()));
    }
}
