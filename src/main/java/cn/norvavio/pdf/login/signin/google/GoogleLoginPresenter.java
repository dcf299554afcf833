/*
 * Connects a Google sign-in controller to the server login. The constructor makes this presenter
 * the controller's listener, so a result intent forwarded through handleResult comes back here as
 * onSuccess or onFailure. On success the Google token is wrapped in an OAuthRequest with provider
 * "google". GoogleTokenTask then posts it on the thread pool to the mobile OAuth endpoint, and its
 * parsed result or a failure message reaches the LoginCallback. Sign-in is begun through start,
 * which delegates to the wrapped controller.
 */
package cn.norvavio.pdf.login.signin.google;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.pdf.login.accountConfig.response.OAuthRequest;
import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.login.signin.LoginTask;
import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.util.GsonHolder;


public class GoogleLoginPresenter implements LoginTask, GoogleSignInController, GoogleSignInController.GoogleSignInListener {
    private GoogleSignInController googleView;
    private LoginCallback callback;

    public GoogleLoginPresenter(GoogleSignInController googleView, LoginCallback callback) {
        this.googleView = googleView;
        this.callback = callback;
        // The controller keeps one listener, so a later setListener on googleView would cut this
        // presenter out of the flow.
        this.googleView.setListener(this);
    }

    public void start() {
        googleView.startSignIn();
    }

    /**
     * Intentionally does nothing here: calling startSignIn on the presenter starts nothing, and
     * start() is the entry point.
     */
    @Override
    public void startSignIn() {

    }

    @Override
    public void handleResult(Intent result) {
        // The host passes the sign-in activity's result intent here. The controller parses it and
        // calls back onSuccess or onFailure below.
        googleView.handleResult(result);
    }


    /**
     * Ignored, because the controller's listener is fixed to this presenter in the constructor.
     */
    @Override
    public void setListener(GoogleSignInListener listener) {
    }

    @Override
    public void onSuccess(String accessToken) {
        OAuthRequest oAuthRequest = new OAuthRequest("google", accessToken);
        GoogleTokenTask googleTokenTask = new GoogleTokenTask(callback);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        googleTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, oAuthRequest);
    }

    @Override
    public void onFailure(String accessToken) {
        // Despite the parameter name, this carries an error message, which is passed on unchanged.
        callback.onFailure(accessToken);
    }

    @Override
    public boolean isAvailable() {
        return googleView.isAvailable();
    }

    @Override
    public void cancel() {
        googleView.cancel();
    }

    /**
     * Static, so the task holds only the callback and no reference to the presenter.
     */
    private static class GoogleTokenTask extends AsyncTask<OAuthRequest, Void, String> {
        private LoginCallback callback;

        private GoogleTokenTask(LoginCallback callback) {
            this.callback = callback;
        }


        private String requestToken(String requestBody) {
            String url = String.format("%s%s", "https://account.example", "/api/v3/oauth/mobile");
            HttpRequestBuilder builder = OkHttpHelper.newPostRequest();
            builder.url(url);
            // The cast depends on newPostRequest returning an HttpPostBuilder. Any other builder
            // type would throw ClassCastException.
            HttpPostBuilder postBuilder = (HttpPostBuilder) builder;
            postBuilder.mediaType(OkHttpHelper.JSON_MEDIA_TYPE);
            postBuilder.body(requestBody);
            // The headers are computed from the same URL and body string that are sent.
            postBuilder.headers(CloudConstants.buildAuthHeaders(url, requestBody));
            return postBuilder.build().execute();
        }

        @Override
        protected String doInBackground(OAuthRequest... oAuthRequests) {
            // Only the first OAuthRequest is used. It is serialized to JSON as the POST body.
            return LoginHelper.readLoginResult(requestToken(GsonHolder.toJsonString(oAuthRequests[0])));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                callback.onSuccess(result);
            } else {
                // A null from doInBackground, meaning an empty or unreadable response, ends here.
                callback.onFailure("Login Fail : result is empty");
            }
        }
    }
}
