package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

/**
 * The file radar entry row.
 */
public class RadarItem implements DocumentItem {

    @Override
    public int type() {
        return 2;
    }
}
