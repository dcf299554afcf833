/*
 * Keeps one shared instance that sets the login_status user property to login or logout and logs
 * an account_status event whose mode is the cloud account mode when logged in, or none otherwise.
 */
package cn.norvavio.pdf.share.analytics;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.util.ActivityLauncher;

/**
 * Account related statistics.
 */
public class AccountStats {
    private static final AccountStats INSTANCE = new AccountStats();

    public static AccountStats getInstance() {
        return INSTANCE;
    }

    /** Records whether a user is logged in, and with which account mode. */
    public void reportLoginStatus() {
        boolean loggedIn = ActivityLauncher.isLoggedIn();
        Analytics.setProperty("login_status", loggedIn ? "login" : "logout");
        if (loggedIn) {
            Analytics.logEventWithParam("account_status", "mode", CloudPrefs.getInstance().getAccountMode());
        } else {
            Analytics.logEventWithParam("account_status", "mode", "none");
        }
    }
}
