/*
 * Markup tool whose annotations are of type Highlight; all creation, touch and undo logic is
 * inherited from MarkupLogic.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class HighlightLogic extends MarkupLogic {

    public HighlightLogic() {
        super(2);
    }

    @Override
    protected PDFAnnotation.AnnotationType isMultiPointType() {
        return PDFAnnotation.AnnotationType.Highlight;
    }
}
