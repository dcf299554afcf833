/*
 * Adds access to an annotation overlay view on top of ReaderViews.
 */
package cn.norvavio.pdf.viewer.holder;

import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

public interface AnnotatedReaderViews extends ReaderViews {
    PDFAnnotationView getAnnotationView();
}
