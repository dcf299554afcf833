/*
 * A row of type 5 with a title and a collapsed flag that starts true and changes only through
 * setCollapsed.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * The "more" row that expands or collapses the folder shortcuts.
 */
public class MoreItem implements DocumentItem {
    public String title;
    private boolean collapsed = true;

    public MoreItem(String title) {
        this.title = title;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public int type() {
        return 5;
    }
}
