package cn.norvavio.pdf.share.analytics;

import android.os.Bundle;
import android.support.annotation.StringRes;

import java.util.Map;

import cn.norvavio.pdf.share.ShareApplication;

/**
 * Stat channel for the product's own event tables. Each call turns its key/value pairs into one
 * event and hands it to Analytics.
 */
public class StatHelper {

    public static void logEventParam(String eventName, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        Analytics.logEvent(eventName, params);
    }

    public static void logEventResId(String eventName, String key, @StringRes int valueResId) {
        logEventParam(eventName, key, ShareApplication.getInstance().getString(valueResId));
    }

    /** A click event: key is where the click came from and value what was clicked. */
    public static void logClickEvent(String eventName, String key, String value) {
        logEventParam(eventName, key == null ? "click" : key, value);
    }

    @SafeVarargs
    public static void logEventEntries(String eventName, Map.Entry<String, String>... entries) {
        Bundle params = new Bundle();
        if (entries != null) {
            for (Map.Entry<String, String> entry : entries) {
                if (entry != null) {
                    params.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        Analytics.logEvent(eventName, params);
    }

    /** Logs the map as one event; values are sent as their text. */
    public static void logEventMap(String tableName, Map<String, Object> values) {
        Bundle params = new Bundle();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Analytics.logEvent(tableName, params);
    }
}
