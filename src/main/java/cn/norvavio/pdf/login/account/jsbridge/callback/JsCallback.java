package cn.norvavio.pdf.login.account.jsbridge.callback;

/**
 * What the account web pages ask of the app.
 */
public interface JsCallback {

    /** The page handed over a token url. */
    void onToken(String url);

    void onSwitchAccount();

    /** The page asks for the website's OAuth sign-in; message is a JSON object. */
    void onOauthLogin(String message);

    /** The page is done; the screen closes. */
    void onFinish();

    /** The page asks whether third-party sign-in is supported. */
    void onCheckThirdPartyLogin();

    /** The page reports a third-party sign-in; json carries the session to exchange. */
    void onThirdPartyLoginResult(String json);

    /** The page switches to registration. */
    void onRegister();

    void onClearCache();
}
