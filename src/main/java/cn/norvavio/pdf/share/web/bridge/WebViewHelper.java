package cn.norvavio.pdf.share.web.bridge;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common WebView set-up of the app's hosted pages, and their clean-up.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /** Forgets what the pages left behind: cache, history, form data and cookies. */
    public static void clear(WebView webView) {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
        }
        CookieManager.getInstance().removeAllCookies(null);
    }
}
