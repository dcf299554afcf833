package cn.norvavio.pdf.viewer.datacenter.page;

import android.util.SparseArray;

/**
 * The style of each page of the open document; a page without its own style is shown whole.
 */
public class PageStyleManager {
    private static final PageStyleManager instance = new PageStyleManager();

    private final SparseArray<PageStyle> styles = new SparseArray<>();
    private final PageStyle defaultStyle = new PageStyle();

    private PageStyleManager() {
    }

    public static PageStyleManager getInstance() {
        return instance;
    }

    public PageStyle getPageStyle(int pageNumber) {
        PageStyle style = styles.get(pageNumber);
        return style != null ? style : defaultStyle;
    }
}
