package cn.norvavio.pdf.reader.reader.common.display;

import cn.norvavio.pdf.reader.core.mode.OrientationManager;

/**
 * Display questions of the read mode.
 */
public class DisplayHelper {

    /**
     * In page-flip mode the scroll bar runs to the bottom of the draw area instead of the page.
     */
    public static boolean isFixedHeight() {
        return OrientationManager.getInstance().isPagingMode();
    }
}
