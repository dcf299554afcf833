/*
 * Sends the given activity to the screen registered under USER_INFO_PATH through ARouter's
 * singleton. open is a second name for navigate, and a null activity makes both return without
 * routing.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the account information screen of the logged-in user.
 */
public class ActivityNavigator {
    private static final String USER_INFO_PATH = "/user/login/UserInfoActivity";

    public static void navigate(Activity activity) {
        if (activity == null) {
            return;
        }
        ARouter.getInstance().build(USER_INFO_PATH).navigation(activity);
    }

    public static void open(Activity activity) {
        navigate(activity);
    }
}
