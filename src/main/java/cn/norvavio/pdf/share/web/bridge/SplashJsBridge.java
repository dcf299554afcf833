package cn.norvavio.pdf.share.web.bridge;

import android.webkit.JavascriptInterface;

import cn.norvavio.pdf.share.util.MainThreadHandler;

/**
 * JavaScript interface "splash" of the hosted web pages; calls reach the listener on the main
 * thread.
 */
public class SplashJsBridge {
    private SplashListener listener;

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void close() {
        final SplashListener target = listener;
        if (target != null) {
            MainThreadHandler.getInstance().post(target::onClose);
        }
    }
}
