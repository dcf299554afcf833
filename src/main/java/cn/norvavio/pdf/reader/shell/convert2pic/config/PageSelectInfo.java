package cn.norvavio.pdf.reader.shell.convert2pic.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages chosen for export, 0-based, and whether they become one long picture.
 */
public class PageSelectInfo {

    private List<Integer> selectedPageIndexList;
    private final boolean convert2LongPicMode;

    public PageSelectInfo(List<Integer> selectedPageIndexList, boolean convert2LongPicMode) {
        this.selectedPageIndexList = selectedPageIndexList != null ? selectedPageIndexList : new ArrayList<Integer>();
        this.convert2LongPicMode = convert2LongPicMode;
    }

    /**
     * The live list; changes to it change the selection.
     */
    public List<Integer> getSelectedPageIndexList() {
        return selectedPageIndexList;
    }

    public void setSelectedPageIndexList(List<Integer> list) {
        this.selectedPageIndexList = list;
    }

    public boolean isConvert2LongPicMode() {
        return convert2LongPicMode;
    }
}
