package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.CloudPrefs;

/**
 * Account state and the way to the login screen. A user counts as logged in while a session id
 * is stored.
 */
public class ActivityLauncher {
    private static final String LOGIN_PATH = "/pdfLogin/account/LoginActivity";

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isSignedIn() {
        return isLoggedIn();
    }

    public static boolean checkAccount() {
        return isLoggedIn();
    }

    /** Syncing needs an account, so it is on exactly while logged in. */
    public static boolean isSyncEnabled() {
        return isLoggedIn();
    }

    /** Opens the login screen; its result comes back to activity under requestCode. */
    public static void startLogin(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        ARouter.getInstance().build(LOGIN_PATH).navigation(activity, requestCode);
    }

    public static void startLogin(Context context) {
        ARouter.getInstance().build(LOGIN_PATH).navigation(context);
    }

    public static void startLoginForResult(Activity activity, int requestCode) {
        startLogin(activity, requestCode);
    }

    public static void startLoginActivity(Activity activity, int requestCode) {
        startLogin(activity, requestCode);
    }

    public static void launchLogin(Activity activity, int requestCode) {
        startLogin(activity, requestCode);
    }

    public static void launch(Activity activity, int requestCode) {
        startLogin(activity, requestCode);
    }

    public static void login(Activity activity, int requestCode) {
        startLogin(activity, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        startLogin(activity, requestCode);
    }
}
