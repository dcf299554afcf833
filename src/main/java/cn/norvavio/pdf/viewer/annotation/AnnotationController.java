/*
 * Defines a controller over an annotation target of type T, giving its type, annotation and
 * bounds, and offering reset and discard operations.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * Controller interface for coordinating annotation editing.
 */
public interface AnnotationController<T> {
    PDFAnnotation.AnnotationType getType();

    void setTarget(T target);

    PDFAnnotation getAnnotation();

    RectF getBounds();

    void reset();

    void discard();
}
