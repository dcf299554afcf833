/*
 * Wraps one private SharedPreferences file, named after the package plus a fixed suffix, behind a
 * process-wide instance. init must run first; getInstance returns null until it does, and later
 * init calls are ignored.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper.
 */
public class SharedPrefs {

    private SharedPreferences mPrefs;

    private static SharedPrefs sInstance;

    private SharedPrefs(Context context) {
        mPrefs = context.getSharedPreferences(context.getPackageName() + "pref_kingsort", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        return sInstance;
    }

    public synchronized static void init(Context context) {
        if (sInstance != null) {
            return;
        }

        // Only the application context is kept, so the instance does not hold on to an Activity.
        sInstance = new SharedPrefs(context.getApplicationContext());
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPrefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // commit writes to disk before returning, on the calling thread; its boolean result is not
        // passed back to the caller.
        mPrefs.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    // The "2" writers apply the change in the background instead of committing on the caller.

    public void putInt2(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * These shorthand overloads share one key space with the typed methods. A key written as a
     * string and read as a boolean makes SharedPreferences throw ClassCastException.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
}
