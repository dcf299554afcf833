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
}
