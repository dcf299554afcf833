/*
 * Chooses the edge detector: the HiAI-based one when that package is usable on this device,
 * otherwise the scanner-library one, and logs the choice.
 */
package cn.norvavio.pdf.picture.detector;

import app.io.AppLog;
import cn.norvavio.pdf.share.ShareApplication;

public class DetectorFactory implements DetectorSource {

    public static final String LOG_TAG = "a";

    private EdgeDetector detector = null;

    /**
     * Each call builds a new detector and overwrites the stored one; init is left to the caller.
     */
    public EdgeDetector createDetector() {
        boolean isSupport = HiaiDetector.isHiaiInstalled(ShareApplication.getInstance());
        if (isSupport) {
            detector = new HiaiDetector();
        } else {
            detector = new ScannerDetector();
        }
        AppLog.error(LOG_TAG, "support HIAI: " + isSupport);
        return detector;
    }
}
