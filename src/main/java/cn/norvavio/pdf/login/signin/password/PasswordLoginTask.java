/*
 * Signs in with an account and password on a background thread. start hands the stored credentials
 * to execute. requestLogin posts them as JSON with auth headers, unwraps the response through
 * CloudResult.getJson, and returns "" on any exception. LoginHelper.readLoginResult then parses
 * that string. onPostExecute sends empty results to onFailure and any others to onSuccess.
 */
package cn.norvavio.pdf.login.signin.password;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.login.signin.LoginTask;
import cn.norvavio.pdf.share.network.HttpUtils;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.cloud.CloudResult;
import cn.norvavio.pdf.login.session.LoginHelper;

import com.google.gson.JsonObject;

/**
 * 邮箱登录的执行类
 */

public class PasswordLoginTask extends AsyncTask<String, Void, String> implements LoginTask {
    /**
     * Credentials and callback are fixed at construction and used only by start and onPostExecute.
     */
    private final String account;
    private final String password;
    private final LoginCallback callback;

    public PasswordLoginTask(String account, String password, LoginCallback callback) {
        this.callback = callback;
        this.account = account;
        this.password = password;
    }

    /**
     * Any exception, whether network, HTTP or parse, is caught and turned into "". That "" still
     * goes through readLoginResult, so doInBackground never throws from here.
     */
    private static String requestLogin(String mail, String password) {
        try {
            String url = String.format("%s%s", "https://account.example", "/api/signin");
            JsonObject params = new JsonObject();
            params.addProperty("account", mail);
            params.addProperty("password", password);
            // The headers and the body both come from params.toString(), so the headers are
            // computed over exactly the string that is sent.
            String response = HttpUtils.post(url, CloudConstants.buildAuthHeaders(url, params.toString()), params.toString());
            CloudResult cloudResult = new CloudResult(response);
            return cloudResult.getJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... strings) {
        // strings[0] is the account and strings[1] the password, in the order start passes them.
        return LoginHelper.readLoginResult(requestLogin(strings[0], strings[1]));
    }

    @Override
    protected void onPostExecute(String result) {
        // A null from doInBackground, meaning an empty or unreadable response, ends here as a
        // failure.
        if (TextUtils.isEmpty(result)) {
            callback.onFailure("Login Fail : result is empty");
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * AsyncTask allows one execution, so a second start on the same task throws
     * IllegalStateException.
     */
    public void start() {
        execute(account, password);
    }
}
