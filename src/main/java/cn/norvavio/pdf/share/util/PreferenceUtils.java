/*
 * Reads and writes the application's default SharedPreferences, choosing the typed getter or
 * setter from the runtime class of the default or the value. getPreference returns null for any
 * type other than String, Integer, Boolean, Float or Long, including a null default. putPreference
 * skips such values but still commits. The context-taking boolean pair write with apply, which is
 * asynchronous, while putPreference commits synchronously.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.norvavio.pdf.share.ShareApplication;

public class PreferenceUtils {

    public static <T> T getPreference(String key, T defaultValue) {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(ShareApplication.getInstance());

        if (defaultValue instanceof String) {
            // The unchecked cast assumes T matches the default's type. If the key holds a value of
            // another type, SharedPreferences throws ClassCastException.
            return (T) share.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(share.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(share.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(share.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(share.getLong(key, (Long) defaultValue));
        }

        return null;
    }

    public static void putPreference(String key, Object value) {
        Context context = ShareApplication.getInstance();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // commit blocks the calling thread until the write finishes, and it runs even when no
        // setter matched.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
