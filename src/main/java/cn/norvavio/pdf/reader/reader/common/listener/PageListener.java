package cn.norvavio.pdf.reader.reader.common.listener;

/**
 * Told when the page layout or the current page changes.
 */
public interface PageListener {
    void onLayoutChanged();

    void onPageChanged();
}
