package cn.norvavio.moffice.pdf.core.annot;

/**
 * Told about annotation changes on a page; the index is the page's 0-based index.
 */
public interface AnnotationObserver {
    void onAnnotationAdded(int pageIndex);

    void onAnnotationRemoved(int pageIndex);

    void onAnnotationUpdated(int pageIndex);
}
