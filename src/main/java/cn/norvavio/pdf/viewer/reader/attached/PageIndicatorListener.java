package cn.norvavio.pdf.viewer.reader.attached;

/**
 * Told the current page (1-based) and the page count whenever the page indicator changes.
 */
public interface PageIndicatorListener {
    void updatePageIndicator(int currentPage, int pageCount);
}
