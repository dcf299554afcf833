/*
 * Markup tool whose annotations are of type Underline; all creation, touch and undo logic is
 * inherited from MarkupLogic.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class UnderlineLogic extends MarkupLogic {

    public UnderlineLogic() {
        super(3);
    }

    @Override
    protected PDFAnnotation.AnnotationType isMultiPointType() {
        return PDFAnnotation.AnnotationType.Underline;
    }
}
