/*
 * Maps the orientation manager's mode code to checks: 1 is scroll, 2 reflow, 4 page; any other
 * code makes all three false.
 */
package cn.norvavio.pdf.reader.common.mode;

import cn.norvavio.pdf.reader.core.mode.OrientationManager;

/**
 * Questions about the current read mode.
 */
public class ReadModeManager {

    private static final ReadModeManager INSTANCE = new ReadModeManager();

    public static ReadModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isScrollMode() {
        return OrientationManager.getInstance().getMode() == 1;
    }

    public boolean isReflowMode() {
        return OrientationManager.getInstance().getMode() == 2;
    }

    public boolean isPageMode() {
        return OrientationManager.getInstance().getMode() == 4;
    }
}
