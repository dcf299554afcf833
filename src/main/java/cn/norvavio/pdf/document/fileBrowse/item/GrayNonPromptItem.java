package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * A gray section header without a prompt.
 */
public class GrayNonPromptItem implements DocumentItem {

    @Override
    public int type() {
        return 4;
    }
}
