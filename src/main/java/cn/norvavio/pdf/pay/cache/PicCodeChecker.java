/*
 * Gates features behind login and a stored pic code. Both loginIfNeeded overloads return the login
 * state read before any login screen opens, so false means the user was logged out, and a login
 * screen was started when showLogin is set. hasValidPicCode needs a non-empty stored pic code, a
 * logged-in user and the enabled flag in StorageLocations.
 */
package cn.norvavio.pdf.pay.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.share.storage.StorageLocations;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.SharedPrefs;

public class PicCodeChecker {

    public static boolean isLoggedIn() {
        return ActivityLauncher.isLogin();
    }

    /**
     * The Activity overload starts login for a result, so the caller gets requestCode back when
     * the login screen finishes.
     */
    public static boolean loginIfNeeded(boolean showLogin, Activity context, int requestCode) {
        boolean isLogin = isLoggedIn();
        if (!isLogin && showLogin) {
            ActivityLauncher.startLoginForResult(context, requestCode);
        }
        return isLogin;
    }


    /**
     * The Context overload starts login without waiting for a result.
     */
    public static boolean loginIfNeeded(boolean showLogin, Context context) {
        boolean isLogin = isLoggedIn();
        if (!isLogin && showLogin) {
            ActivityLauncher.startLogin(context);
        }
        return isLogin;
    }

    public static boolean hasValidPicCode() {
        if (TextUtils.isEmpty(SharedPrefs.getInstance().getString("pic_code", null))) {
            return false;
        }

        if (!PicCodeChecker.isLoggedIn()) {
            return false;
        }

        return StorageLocations.picCodeEnabled;
    }
}
