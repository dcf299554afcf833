/*
 * Turns server login answers into saved login state and user feedback. readLoginResult parses an
 * answer and, only for "ok", calls saveLoginInfo. saveLoginInfo writes the account mode, session
 * id, group info and profile into CloudPrefs, stores a user model through UserSessionManager,
 * notifies observers and starts membership fetches. onLoginResult and navigateAfterLogin show the
 * outcome and close the activity. fetchUserSession sends a session request and, on any response,
 * clears the stored login state.
 */
package cn.norvavio.pdf.login.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayUtils;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.account.UserInfoStore;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.entity.user.UserEntity;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.cloud.CloudRequestBuilder;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.share.observer.ObserverEvent;
import cn.norvavio.pdf.share.observer.ObserverRegistry;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Call;

public class LoginHelper {

    public static ObserverEvent getCurrentUser() {
        // Returns the user the session manager holds in memory, or null when none is stored.
        return UserSessionManager.getInstance().getCachedUser();
    }

    private static ObserverEvent createUserModel(String loginMode, String cloudGroupInfo, UserEntity entity) {
        // With a null entity only the login mode and the group info are set, and the profile
        // fields stay unset.
        ObserverEvent userModel = new ObserverEvent();
        userModel.setModelEmail(loginMode);
        userModel.setGroupIp(cloudGroupInfo);
        if (entity != null) {
            userModel.setNickName(entity.getNickName());
            userModel.setRegion(entity.getRegion());
            userModel.setUserId(entity.getUserId());
            userModel.setUserIcon(entity.getUserIcon());
        }
        return userModel;
    }

    public static void onLoginResult(BaseActivity activity, String result) {
        // The comparisons are null-safe, so a null result takes the network-error branch.
        if (TextUtils.equals(result, "ok")) {
            Analytics.logEventWithStringRes("Center", "login",
                    R.string.als_wps_pdf_user_login_success);

            // The result is set before finish so that the launching activity receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // These three codes mean the credentials were rejected, so the code is logged
            // unchanged and the user is asked to check the account and password.
            if (TextUtils.equals(result, "wrongPassword")
                    || TextUtils.equals(result, "InvalidAccount")
                    || TextUtils.equals(result, "UserNotExists")) {

                Analytics.logEventWithParam("Center", "login",
                        result);
                ShareEventReporter.getInstance().trackLoginFail(result);
                ToastUtils.showShort(activity, activity.getResources().getString(R.string.login_account_failed_check_account_and_password));
            } else {
                // Any other value, including an empty or unknown code, is treated as a network
                // failure.
                Analytics.logEventWithStringRes("Center", "login",
                        R.string.als_wps_pdf_user_login_login_network_error);
                ToastUtils.showShort(activity, activity.getResources().getString(R.string.public_upload_no_net));
            }
        }
    }

    public static void navigateAfterLogin(BaseActivity activity, boolean result) {
        if (result) {
            ARouter.getInstance().build("/main/MainActivity").navigation();
        } else {
            ToastUtils.showShort(activity, activity.getResources().getString(R.string.login_account_failed_check_account_and_password));
        }
        // The activity closes in both branches.
        activity.finish();
    }

    /**
     * The "result" field of a login answer, or null when the answer is empty or unreadable, or
     * when an "ok" answer's login info could not be saved. Only "ok" saves login info; any other
     * non-empty result still reaches onSuccess.
     */
    public static String readLoginResult(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JsonObject jsonObject;
        String result;
        try {
            // getAsJsonObject throws for an answer that is not an object, and a missing "result"
            // key gives null, whose getAsString throws; both reach the catch as RuntimeExceptions.
            jsonObject = new JsonParser().parse(response).getAsJsonObject();
            result = jsonObject.get("result").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
        // Example: {"result":"wrongPassword"} returns "wrongPassword" without saving, while
        // {"result":"ok",...} returns "ok" only if saveLoginInfo returns true.
        if (result.equals("ok") && !saveLoginInfo(jsonObject, ShareApplication.getInstance())) {
            return null;
        }
        return result;
    }

    /**
     * False when the user detail could not be fetched or stored; the sid is then removed again.
     */
    public static boolean saveLoginInfo(JsonObject obj, Context mContext) {
        final CloudPrefs cloudPrefs = CloudPrefs.getInstance();

        // This is read before the try, so a missing "loginmode" key throws NullPointerException to
        // the caller instead of returning false.
        String accountMode = obj.get("loginmode").getAsString();
        // The raw mode, prefix included, is stored and reported before the prefix is stripped.
        cloudPrefs.setEditLoginModel(accountMode);
        ShareEventReporter.getInstance().trackLoginSuccess(accountMode);
        // Example: "email:abc" becomes "abc", and a mode without the prefix is kept as it is.
        if (!TextUtils.isEmpty(accountMode) && accountMode.contains("email:")) {
            accountMode = accountMode.replace("email:", "");
        }

        // The reset happens only when a different, non-empty mode is already stored, so a first
        // login skips it. It runs before any value below is written.
        if (!TextUtils.isEmpty(cloudPrefs.getAccountMode()) && !TextUtils.equals(cloudPrefs.getAccountMode(), accountMode)) {
            cloudPrefs.resetAccount();
        }

        try {
            String wpsSid = obj.get("wps_sid").getAsString();
            cloudPrefs.setWpsSid(wpsSid);
            // An empty group list keeps whatever group info was stored before.
            String array = CloudRequestBuilder.listGroups(wpsSid);
            if (!TextUtils.isEmpty(array)) {
                cloudPrefs.setCloudGroupInfo(array);
            }

            cloudPrefs.setAccountMode(accountMode);
            // A null entity throws on the next line. The catch then skips the user model, session
            // save and membership calls and removes the sid, while group info and mode stay
            // written.
            final UserEntity entity = UserInfoStore.getInstance().fetchDetail(wpsSid);
            cloudPrefs.setAccountName(entity.getNickName());
            cloudPrefs.setWpsRegion(entity.getRegion());
            cloudPrefs.setAccountEmail(entity.getUserId());

            ObserverEvent userModel = createUserModel(accountMode, array, entity);
            UserSessionManager.getInstance().saveUser(userModel);
            ObserverRegistry.getInstance().notifyObservers(userModel);

            // The membership and editor config fetches run only outside the pdf flavor, and the
            // free-permit fetch runs only in the editor flavor.
            if (!AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
                MemberUtils.fetchPermitExpire(userModel.getUserId(), null);
                MemberUtils.checkPermit(entity.getUserId());

                if (AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
                    MemberUtils.fetchFreePermitExpire();
                }
                EditorPayUtils.fetchEditorConfig(entity.getUserId());
            }

            // The callback ignores its result, so this update has no effect on the return value.
            UserInfoStore.getInstance().updateUser(entity,
                    new AsyncQueryTask.ResultCallback<UserEntity>() {
                        @Override
                        public void accept(UserEntity result) {}
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // This applies to any exception in the try, for example one from listGroups or from
            // the membership calls, not only to a null entity.
            cloudPrefs.removeKey("wps_sid");
            return false;
        }
        return true;
    }

    public static void fetchUserSession(String wpsSid, final LoginCallback callback) {
        // The sid goes through keyedCipher before it is put into the path, and the auth headers
        // are built from the final URL.
        String url = String.format("%s%s%s", "https://account.example", "/api/session/", CloudConstants.keyedCipher(wpsSid));
        HttpRequest request = (HttpRequest) OkHttpHelper.newGetRequest();
        request.setUrl(url);
        request.setHeaders(CloudConstants.buildAuthHeaders(url, null));
        request.build().execute(new RequestCallback<String>(new StringParser()) {
            @Override
            public void onFailure(Call error, int progress) {
                // The failure and error paths only notify the callback and leave the stored login
                // state untouched.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Call error, Exception e) {
                super.onError(error, e);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    // Whatever the answer contains, the callback gets the raw body first, while
                    // the prefs and cached user still hold the old login.
                    callback.onSuccess(result);
                }
                // drop the locally stored login state
                CloudPrefs cloudPrefs = CloudPrefs.getInstance();
                cloudPrefs.clearSession();
                cloudPrefs.removeKey("wps_cloud_group_info_value");
                // Observers receive null, the same value they get when there is no user; after
                // that both the in-memory and the file copies of the user are removed.
                ObserverRegistry.getInstance().notifyObservers(null);
                UserSessionManager.getInstance().clearUser();
            }
        });
    }


    /**
     * onSuccess receives the raw response body, and onFailure carries no detail.
     */
    public interface LoginCallback {
        void onSuccess(String result);

        void onFailure();
    }
}
