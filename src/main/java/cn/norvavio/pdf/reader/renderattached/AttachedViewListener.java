package cn.norvavio.pdf.reader.renderattached;

/**
 * Told the current page and the page count, 1-based.
 */
public interface AttachedViewListener {
    void onPageCountChanged(int curPage, int totalPage);
}
