package cn.norvavio.pdf.document.fileBrowse.item;

import android.content.Context;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * A gray section header with a title and, on the right, an optional label filter control.
 */
public class FolderItem implements DocumentItem {
    public String title;
    public String labelText;
    public int labelIcon;
    /**
     * Whether the label control is shown, shown as selected, and whether a filter is in force.
     */
    public boolean labelVisible = true;
    public boolean labelSelected;
    public boolean labelActive;

    public FolderItem(Context context) {
    }

    @Override
    public int type() {
        return 3;
    }
}
