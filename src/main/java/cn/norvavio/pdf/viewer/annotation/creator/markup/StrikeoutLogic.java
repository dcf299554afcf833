/*
 * Markup tool whose annotations are of type StrikeOut; all creation, touch and undo logic is
 * inherited from MarkupLogic.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class StrikeoutLogic extends MarkupLogic {

    public StrikeoutLogic() {
        super(4);
    }

    @Override
    protected PDFAnnotation.AnnotationType isMultiPointType() {
        return PDFAnnotation.AnnotationType.StrikeOut;
    }
}
