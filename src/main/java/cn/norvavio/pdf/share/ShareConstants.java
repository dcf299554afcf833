package cn.norvavio.pdf.share;

/**
 * Constants shared by the reading screens.
 */
public class ShareConstants {

    /** Pixels per millisecond that count as one unit of fling speed on this screen. */
    public static float getBaseSpeed() {
        return ShareApplication.getInstance() == null ? 1f
                : ShareApplication.getInstance().getResources().getDisplayMetrics().density;
    }
}
