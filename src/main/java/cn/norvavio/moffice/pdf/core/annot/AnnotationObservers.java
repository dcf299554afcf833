/*
 * Keeps a list of annotation observers with no duplicates and passes each added, updated or
 * removed event, with its page index, on to every observer. A lock on the list guards all access,
 * and callbacks run while that lock is held.
 */
package cn.norvavio.moffice.pdf.core.annot;

import java.util.ArrayList;

public class AnnotationObservers {
    private final ArrayList<AnnotationObserver> observers = new ArrayList();

    public void clear() {
        synchronized (this.observers) {
            this.observers.clear();
        }
    }

    public void onUpdated(int pageIndex) {
        synchronized (this.observers) {
            // The loop runs from last to first, so the most recently registered observer is told
            // first. The same order is used in onAdded and onRemoved.
            for (int i = this.observers.size() - 1; i >= 0; i--) {
                this.observers.get(i).onAnnotationUpdated(pageIndex);
            }
        }
    }

    public void addObserver(AnnotationObserver observer) {
        // A null observer is rejected before the lock is taken.
        if (observer == null) {
            throw new IllegalArgumentException("The PDFAnnotationObserver is null.");
        }
        synchronized (this.observers) {
            // contains uses equals, so adding an observer equal to one already present does
            // nothing.
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    public void onAdded(int pageIndex) {
        synchronized (this.observers) {
            for (int i = this.observers.size() - 1; i >= 0; i--) {
                this.observers.get(i).onAnnotationAdded(pageIndex);
            }
        }
    }

    public void onRemoved(int pageIndex) {
        synchronized (this.observers) {
            for (int i = this.observers.size() - 1; i >= 0; i--) {
                this.observers.get(i).onAnnotationRemoved(pageIndex);
            }
        }
    }
}
