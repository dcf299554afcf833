package cn.norvavio.pdf.reader.renderattached;

/**
 * Shows the current page out of the page count.
 */
public interface PageIndicatorListener {
    void setPageText(int pageIndex, int totalPage);
}
