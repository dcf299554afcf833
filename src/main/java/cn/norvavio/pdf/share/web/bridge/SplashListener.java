package cn.norvavio.pdf.share.web.bridge;

/**
 * What a web page hosted in the app asks of its screen through the "splash" bridge.
 */
public interface SplashListener {

    /** The page is done and its screen should close. */
    void onClose();
}
