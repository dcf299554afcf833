package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * The hint row shown above the list in choose mode.
 */
public class ChooseHintItem implements DocumentItem {

    @Override
    public int type() {
        return 6;
    }
}
