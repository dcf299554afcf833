package cn.norvavio.pdf.fillsign.main.recentforms.listener;

import java.util.ArrayList;

public class RecentFormsListener {
    /**
     * The body is empty, so calling refresh on this class does nothing.
     */
    public void refresh(int selectMode, boolean isSelectNone, boolean firstIn,
                        boolean listMode, ArrayList selected,
                        int emptyViewVisible, int progressVisible) {
    }

    /**
     * Called with the load type, the empty state, the configured file counts, the selection, the
     * show interval and the page the user came from. Like refresh, it does nothing.
     */
    public void load(int loadType, boolean isEmpty, int minFileCount, int maxFileCount,
                     ArrayList selected, int showInterval, int pageFrom) {
    }
}
