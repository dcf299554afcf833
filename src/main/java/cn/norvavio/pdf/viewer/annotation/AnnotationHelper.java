/*
 * Acts as an observer itself and forwards each creation, change or deletion, in registration
 * order, to the observers it keeps as an AnnotationObservable.
 */
package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.viewer.annotation.model.Annotation;

import java.util.ArrayList;

/**
 * Passes each annotation created, changed or deleted through the reader on to the observers.
 */
public class AnnotationHelper extends AnnotationObservable implements AnnotationObservable.AnnotationObserver {

    @Override
    public void onCreated(Annotation annotation) {
        // Iterates a copy, so an observer may register or unregister during the callback without a
        // ConcurrentModificationException.
        for (AnnotationObserver observer : new ArrayList<>(observers)) {
            observer.onCreated(annotation);
        }
    }

    @Override
    public void onUpdated(Annotation annotation) {
        for (AnnotationObserver observer : new ArrayList<>(observers)) {
            observer.onUpdated(annotation);
        }
    }

    @Override
    public void onDeleted(Annotation annotation) {
        for (AnnotationObserver observer : new ArrayList<>(observers)) {
            observer.onDeleted(annotation);
        }
    }
}
