/*
 * Exposes the account pages' JavaScript entry points as @JavascriptInterface methods. Each one
 * calls the matching JsCallback method with its argument unchanged. The callback is fixed at
 * construction and is not checked, so it must not be null.
 */
package cn.norvavio.pdf.login.account.jsbridge.callback;

import android.webkit.JavascriptInterface;

/**
 * The "qing" object the account pages call from JavaScript. Calls arrive on a WebView thread and
 * are passed on as they are.
 */
public class QingJsInterface {

    /**
     * Calls reach this object on the WebView's own thread rather than the main thread, so a
     * callback that touches views has to post that work to the main thread.
     */
    private final JsCallback callback;

    public QingJsInterface(JsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void token(String url) {
        callback.onToken(url);
    }

    @JavascriptInterface
    public void switchAccount() {
        callback.onSwitchAccount();
    }

    @JavascriptInterface
    public void oauthLogin(String message) {
        callback.onOauthLogin(message);
    }

    @JavascriptInterface
    public void finish() {
        callback.onFinish();
    }

    @JavascriptInterface
    public void checkThirdPartyLogin() {
        callback.onCheckThirdPartyLogin();
    }

    @JavascriptInterface
    public void thirdPartyLoginResult(String json) {
        callback.onThirdPartyLoginResult(json);
    }

    @JavascriptInterface
    public void register() {
        callback.onRegister();
    }

    @JavascriptInterface
    public void clearCache() {
        callback.onClearCache();
    }
}
