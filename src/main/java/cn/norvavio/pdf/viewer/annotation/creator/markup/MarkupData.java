/*
 * One entry on MarkupLogic's undo stack for each created text markup, keeping the annotation
 * object and its quad rectangles so a redo can apply them again.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;

import java.util.List;

public class MarkupData implements AnnotationModel {
    public TextMarkupAnnotation markupAnnotation;
    public int pageIndex;
    public List<RectF> rects;
    public RectF bounds = new RectF();
    public int color;
    public boolean selected = false;
    public long timestamp;
}
