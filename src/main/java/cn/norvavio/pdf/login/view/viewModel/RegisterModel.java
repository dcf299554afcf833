/*
 * Backs a WebView account page. setupWebView configures the view, installs the "qing" and "splash"
 * JavaScript interfaces and registers this object for the bridge callbacks. Page events arrive
 * through JsCallback: tokens are posted to tokenState, and OAuth and third-party checks call back
 * into page JavaScript. Third-party results start a SessionExchangeTask whose outcome returns
 * through LoginCallback, and finishing clears the cache and posts finishedState. setupWebView must
 * run before any other method here that uses webView, which is null until then.
 */
package cn.norvavio.pdf.login.view.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.io.AppLog;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.exchange.SessionExchangeTask;
import cn.norvavio.pdf.login.account.jsbridge.JsBridge;
import cn.norvavio.pdf.login.account.jsbridge.callback.JsCallback;
import cn.norvavio.pdf.login.account.jsbridge.callback.QingJsInterface;
import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.web.bridge.SplashJsBridge;
import cn.norvavio.pdf.share.web.bridge.SplashListener;
import cn.norvavio.pdf.share.web.bridge.WebViewHelper;

import com.google.gson.JsonParser;

public class RegisterModel extends AndroidViewModel implements JsCallback, LoginCallback {
    public ObservableField<String> title = new ObservableField<>();
    public MutableLiveData<Boolean> finishedState = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<String> tokenState = new MutableLiveData<>();
    private WebView webView;
    private SessionExchangeTask loginHelper;

    public RegisterModel(Application application) {
        super(application);
    }

    /**
     * JavaScript interface methods run off the main thread, while loadUrl must run on the
     * WebView's thread, so the call is posted to the view.
     */
    private void loadOauthLoginPage() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appJs_goWebsiteOauthLogin()");
            }
        });
    }

    private void supportThirdPartyLogin(String token) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The token becomes the single-quoted string argument of the page function.
                webView.loadUrl("javascript:appJs_supportTPLogin('" + token + "')");
            }
        });
    }

    public void setupWebView(WebView webView, WebViewClient client, SplashListener instance) {
        // Loading is raised while the page loads; within this class only onSuccess and onFailure
        // set it back to false.
        loadingState.postValue(true);
        JsBridge callback = new JsBridge();
        WebViewHelper.setup(webView);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        // The names "qing" and "splash" are the global objects the page script calls.
        webView.addJavascriptInterface(new QingJsInterface(callback), "qing");

        SplashJsBridge splash = new SplashJsBridge();
        splash.setListener(instance);
        webView.addJavascriptInterface(splash, "splash");
        webView.requestFocus();
        webView.clearCache(true);
        this.webView = webView;
        // Registered last, so bridge events can only reach this model after webView has been
        // assigned.
        callback.setCallback(this);
    }

    @Override
    public void onToken(String url) {
        tokenState.postValue(url);
    }

    @Override
    public void onSwitchAccount() {
    }

    @Override
    public void onOauthLogin(String message) {
        // The parsed object is discarded. A message that is not a JSON object makes this throw,
        // and the login page script is then not run.
        new JsonParser().parse(message).getAsJsonObject();
        loadOauthLoginPage();
    }

    @Override
    public void onFinish() {
        // Clearing the cache works on the WebView, so it runs through the main-thread handler
        // before finishedState is posted.
        MainThreadHandler.getInstance().post(() -> {
            clearWebViewCache();
            finishedState.postValue(true);
        });
    }

    @Override
    public void onSuccess(String avatar) {
        loadingState.postValue(false);
        errorMessage.postValue(avatar);
    }

    @Override
    public void onCheckThirdPartyLogin() {
        supportThirdPartyLogin("");
    }

    @Override
    public void onThirdPartyLoginResult(String json) {
        loadingState.postValue(true);
        AppLog.debug("RegisterModel", "callback: " + json);
        loginHelper = new SessionExchangeTask();
        loginHelper.start(json);
        // The exchange result comes back to onSuccess or onFailure here. cancelThirdPartyLogin
        // uses the stored reference.
        loginHelper.setCallback(this);
    }

    @Override
    public void onRegister() {
        title.set(getApplication().getString(R.string.login_account_title_register));
        String url = String.format("%s%s", "https://account.example",
                "/signup.html?from=android_pdf&android_pdf_signin=2");
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread because this callback comes from the JavaScript bridge
                // thread.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        loadingState.postValue(false);
        // The failure message goes to analytics only; it is not posted to errorMessage.
        ShareEventReporter.getInstance().trackLoginFail(message);
    }

    @Override
    public void onClearCache() {
        clearWebViewCache();
    }

    public void clearWebViewCache() {
        WebViewHelper.clear(webView);
    }

    public void cancelThirdPartyLogin() {
        if (loginHelper != null) {
            loginHelper.cancelTask();
            // Dropping the reference makes a second call a no-op.
            loginHelper = null;
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reads the webView field rather than the view parameter. Progress 60 leaves a hidden
            // view hidden, while 100 makes it visible.
            if (newProgress >= 100 && webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
