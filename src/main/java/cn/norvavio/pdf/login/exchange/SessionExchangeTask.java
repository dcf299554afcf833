/*
 * Exchanges a session id for a login result on a background thread and reports it to a
 * LoginCallback on the main thread. start runs the task with the id. doInBackground makes a signed
 * GET with the id appended to the exchange path and passes the body to
 * LoginHelper.readLoginResult. onPostExecute sends an empty or null result to onFailure and any
 * other to onSuccess. setCallback has to be called before the task completes, because
 * onPostExecute uses the callback directly.
 */
package cn.norvavio.pdf.login.exchange;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;


/**
 * web登录的执行类
 */

public class SessionExchangeTask extends AsyncTask<String, Void, String> implements SessionExchangeCallback {

    private LoginCallback callback;
    /**
     * Runs the GET synchronously and returns the response body, not a URL. Headers are built from
     * the URL with a null body.
     */
    private String exchangeUrl(String sid) {
        String url = String.format("%s%s%s", "https://account.example", "/api/session/exchange/", sid);
        HttpRequestBuilder builder = OkHttpHelper.newGetRequest();
        builder.url(url);
        builder.headers(CloudConstants.buildAuthHeaders(url, null));
        return builder.build().execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // strings[0] is the session id passed by start.
        return LoginHelper.readLoginResult(exchangeUrl(strings[0]));
    }

    @Override
    public void cancelTask() {
        // With cancel(false) a running request is not interrupted, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so the callback hears nothing.
        cancel(false);
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String result) {
        if (TextUtils.isEmpty(result)) {
            callback.onFailure("Login Fail : result is empty");
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void start(String sessionId) {
        // An AsyncTask executes only once, so a second start on the same instance throws
        // IllegalStateException.
        execute(sessionId);
    }
}
