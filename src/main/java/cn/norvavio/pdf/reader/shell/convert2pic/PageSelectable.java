package cn.norvavio.pdf.reader.shell.convert2pic;

import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;

/**
 * Page selection for a picture export.
 *
 * @param <T> a page
 * @param <L> the selected pages
 */
public interface PageSelectable<T, L> {

    PageSelectInfo getOptions();

    /**
     * Clears the selection, then selects all pages allowed when selectAll is set.
     */
    void resetSelection(boolean selectAll);

    /**
     * Selects or deselects the page; false when the limit stops the selection.
     */
    boolean togglePage(T page);

    L getSelectedPages();

    boolean isLimitReached();
}
