/*
 * Holds one process-wide edge detector, created lazily through DetectorFactory and dropped by
 * release, so the next request builds a fresh one.
 */
package cn.norvavio.pdf.picture.detector;

public class DetectorManager {

    private static DetectorManager instance;

    public EdgeDetector detector;

    public static DetectorManager getInstance() {
        if (instance == null) {
            instance = new DetectorManager();
        }
        return instance;
    }

    public void release() {
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }

    public EdgeDetector getDetector() {
        if (detector == null) {
            detector = new DetectorFactory().createDetector();
        }
        return detector;
    }

    /**
     * init runs only when prepare itself creates the detector, so prepare must come before any
     * getDetector call for init to happen.
     */
    public void prepare() {
        if (detector == null) {
            getDetector();
            detector.init();
        }
    }
}
