/*
 * Static wrapper around Firebase Analytics that forwards screen views, events and user properties
 * only when init was called with enable true and the stored isPriceIsolated setting was false at
 * that moment. Until init creates the Firebase instance, every logging call does nothing. Helper
 * methods build a Bundle and pass it to logEvent, which reports a null or empty event name as the
 * select-content event. formatString is not gated and only formats a resource string.
 */
package cn.norvavio.pdf.share.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;

public class Analytics {
    /**
     * Created only inside init when both flags allow it, so it stays null when analytics is
     * disabled.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static boolean enabled;
    private static boolean optedOut;

    /**
     * Uses the application's resources and the default locale. Too few args for the format
     * specifiers throws a MissingFormatArgumentException.
     */
    public static String formatString(int resId, Object... args) {
        return String.format(Locale.getDefault(), ShareApplication.getInstance().getResources().getString(resId), args);
    }

    public static void logScreen(Activity activity, String screenName) {
        logScreen(activity, screenName, null);
    }

    public static void logScreen(Activity activity, String screenName, String screenClassOverride) {
        if (isEnabled()) {
            firebaseAnalytics.setCurrentScreen(activity, screenName, screenClassOverride);
        }
    }

    /**
     * Must run before any logging call. A second call overwrites both flags, but a Firebase
     * instance created earlier is kept.
     */
    public static void init(Context context, boolean enable) {
        enabled = enable;
        // Read once here, so a later change to this setting has no effect until init runs again.
        optedOut = TemporarySettings.isPriceIsolated(context);
        if (enabled && !optedOut) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Bundle params) {
        if (!isEnabled()) {
            return;
        }
        // Events without a name are reported as a generic content selection
        if (eventName == null || eventName.isEmpty()) {
            eventName = FirebaseAnalytics.Event.SELECT_CONTENT;
        }
        firebaseAnalytics.logEvent(eventName, params);
    }

    public static void setProperty(String name, String value) {
        if (isEnabled()) {
            firebaseAnalytics.setUserProperty(name, value);
        }
    }

    /**
     * The resource string is looked up even when analytics is disabled. Only the Firebase call is
     * skipped.
     */
    public static void logEventWithStringRes(String eventName, String paramKey, int valueResId) {
        logEventWithParam(eventName, paramKey, ShareApplication.getInstance().getString(valueResId));
    }

    public static void logEventWithParam(String eventName, String paramKey, String paramValue) {
        Bundle params = new Bundle();
        params.putString(paramKey, paramValue);
        logEvent(eventName, params);
    }

    /**
     * All three checks are needed because init can leave an old instance in place while turning
     * the flags off.
     */
    private static boolean isEnabled() {
        return firebaseAnalytics != null && enabled && !optedOut;
    }

    public static void trackPage(Activity activity, String screenName) {
        logScreen(activity, screenName);
    }
}
