package cn.norvavio.pdf.document.core.files.listener;

/**
 * Told when a refresh of the file index has finished.
 */
public interface DocumentChangeListener {

    void onRefresh();
}
