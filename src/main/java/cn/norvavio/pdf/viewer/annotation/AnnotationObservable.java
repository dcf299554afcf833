/*
 * Holds a list of observers in registration order for subclasses to notify; it sends nothing
 * itself.
 */
package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.viewer.annotation.model.Annotation;

import java.util.ArrayList;

/**
 * Keeps the observers of annotation changes made through the reader.
 */
public class AnnotationObservable {
    protected final ArrayList<AnnotationObserver> observers = new ArrayList<>();

    public interface AnnotationObserver {
        void onCreated(Annotation annotation);

        void onUpdated(Annotation annotation);

        void onDeleted(Annotation annotation);
    }

    public void registerObserver(AnnotationObserver observer) {
        // Null and repeat registrations are ignored, so registering the same observer twice still
        // gives it one call per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(AnnotationObserver observer) {
        // Removing an observer that is not registered leaves the list unchanged.
        observers.remove(observer);
    }
}
