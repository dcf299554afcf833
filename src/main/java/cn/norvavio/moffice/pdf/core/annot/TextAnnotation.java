package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * A sticky-note ("Text") annotation: an icon on the page whose note text is its content. Replies
 * to it are TextAnnotations too.
 */
public class TextAnnotation extends MarkupAnnotation {

    public TextAnnotation(PDFPage pdfPage, long pointer) {
        super(pdfPage, pointer, AnnotationType.Text);
    }
}
