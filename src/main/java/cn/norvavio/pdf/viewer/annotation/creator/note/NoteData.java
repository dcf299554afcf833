/*
 * One note annotation as kept on NoteLogic's undo stack; the data comes back from
 * AnnotationUtil.addTextAnnotation when a note is added.
 */
package cn.norvavio.pdf.viewer.annotation.creator.note;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;

public class NoteData implements AnnotationModel {
    public int subtype;
    public int pageIndex;
    public int flags;
    public RectF bounds;
    public String text;
    public boolean selected;

    public long timestamp;
    public TextAnnotation annotation;

    public NoteData() {
    }

    /**
     * The pointer argument is not stored and annotation stays null, so it must be set before
     * NoteLogic can redo this entry.
     */
    public NoteData(int pageIndex, long pointer, int subtype, String text, int flags, long timestamp, RectF bounds) {
        this.pageIndex = pageIndex;
        this.subtype = subtype;
        this.text = text;
        this.flags = flags;
        this.timestamp = timestamp;
        this.bounds = bounds;
    }
}
