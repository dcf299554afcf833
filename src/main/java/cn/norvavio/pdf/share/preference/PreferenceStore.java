/*
 * Static helpers over the "public_preference_store" file, fetched through
 * ShareApplication.getInstance on every call, so they work only once the application instance
 * exists. Writes use apply and return before the disk write finishes.
 */
package cn.norvavio.pdf.share.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.share.ShareApplication;

/**
 * App-wide preferences reached without a context, in the "public_preference_store" file of the
 * running application.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "public_preference_store";

    private static SharedPreferences prefs() {
        return ShareApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Same as putInt; read the value back with getInteger.
     */
    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static int getInteger(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
