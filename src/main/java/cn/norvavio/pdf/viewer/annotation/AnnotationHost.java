/*
 * Defines the annotation mode host: whether it holds an annotation, its controller, clearing
 * selection, redraw requests, and updating a rect from a hit result and page bounds.
 */
package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * Interface to the annotation mode host.
 */
public interface AnnotationHost {
    boolean containsAnnotation(PDFAnnotation annotation);

    AnnotationController getController();

    boolean clearSelection();

    void postInvalidate();

    void invalidate();

    boolean updateRect(PDFPage.HitResult hitResult, PageBounds pageBounds);
}
