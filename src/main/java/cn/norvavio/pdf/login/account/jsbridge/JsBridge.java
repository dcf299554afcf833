/*
 * Relays each JsCallback event to a replaceable delegate. The object handed to a JavaScript
 * interface can stay the same while setCallback changes which screen receives the events. Every
 * method checks the delegate first, so with none set an event is dropped without error.
 */
package cn.norvavio.pdf.login.account.jsbridge;

import cn.norvavio.pdf.login.account.jsbridge.callback.JsCallback;

/**
 * Hands the account pages' requests to the callback set on it; without a callback they are
 * dropped.
 */
public class JsBridge implements JsCallback {

    /**
     * Null until setCallback runs. Setting null again detaches the receiver, and later events are
     * ignored.
     */
    private JsCallback callback;

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onToken(String url) {
        // The null check is repeated in every method, so the bridge never throws on a missing
        // delegate.
        if (callback != null) callback.onToken(url);
    }

    @Override
    public void onSwitchAccount() {
        if (callback != null) callback.onSwitchAccount();
    }

    @Override
    public void onOauthLogin(String message) {
        if (callback != null) callback.onOauthLogin(message);
    }

    @Override
    public void onFinish() {
        if (callback != null) callback.onFinish();
    }

    @Override
    public void onCheckThirdPartyLogin() {
        if (callback != null) callback.onCheckThirdPartyLogin();
    }

    @Override
    public void onThirdPartyLoginResult(String json) {
        if (callback != null) callback.onThirdPartyLoginResult(json);
    }

    @Override
    public void onRegister() {
        if (callback != null) callback.onRegister();
    }

    @Override
    public void onClearCache() {
        if (callback != null) callback.onClearCache();
    }
}
