package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * A group of tool shortcuts.
 */
public class ToolsGroupItem implements DocumentItem {

    @Override
    public int type() {
        return 16;
    }
}
