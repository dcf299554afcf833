/*
 * Base for third-party OAuth sign-in where a subclass supplies only the provider name. startOAuth
 * sends an asynchronous GET for that provider's authorization URL. OAuthUrlCallback then opens the
 * returned URL in RegisterActivity under the sign-in title, or shows a failure toast. The activity
 * is held only weakly, and both callback paths return silently once it has been collected.
 */
package cn.norvavio.pdf.login.signin.oauth;

import android.app.Activity;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.accountConfig.response.OAuthRequest;
import cn.norvavio.pdf.login.accountConfig.response.OAuthUrlResponse;
import cn.norvavio.pdf.login.signin.LoginTask;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.ToastUtils;

import okhttp3.Call;

import java.lang.ref.WeakReference;

public abstract class BaseOAuthLogin implements LoginTask {
    /**
     * Weak so a pending request does not keep the activity alive. It is read only in the
     * callbacks.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Used both as the utype query value and as the provider in the JSON passed to
     * buildAuthHeaders.
     */
    protected abstract String providerName();

    public BaseOAuthLogin(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Final, so subclasses can change only providerName, not the request flow.
     */
    public final void startOAuth() {
        // This JSON is not attached to the GET. It only feeds the header computation below.
        String requestBody = GsonHolder.toJsonString(new OAuthRequest(providerName(), "1"));
        String url = String.format(
                "%s/api/v3/oauth/url?utype=%s&keeponline=1&lt=android_pdf_signin",
                "https://account.example", providerName());
        HttpRequestBuilder builder = OkHttpHelper.newGetRequest();
        builder.url(url);
        builder.headers(CloudConstants.buildAuthHeaders(url, requestBody));
        builder.build().enqueue(new OAuthUrlCallback(new StringParser()));
    }

    /**
     * An inner class, so it can reach activityRef. It keeps this login object reachable until the
     * request completes.
     */
    private class OAuthUrlCallback extends RequestCallback<OAuthUrlResponse> {


        OAuthUrlCallback(ResponseParser parse) {
            super(parse);
        }

        @Override
        public void onSuccess(OAuthUrlResponse oAuthUrlResponse) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // RegisterActivity.launch takes no context. The activity is used here only to look up
            // the title string.
            RegisterActivity.launch(oAuthUrlResponse.getUrl(), activity.getString(R.string.login_account_sign));
        }

        @Override
        public void onFailure(Call error, int code) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every failure, whatever the code, shows the same check-account-and-password message.
            ToastUtils.showShort(activity, activity.getString(R.string.login_account_failed_check_account_and_password));
        }
    }
}
