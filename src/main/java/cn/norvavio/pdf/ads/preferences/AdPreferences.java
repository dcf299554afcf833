package cn.norvavio.pdf.ads.preferences;

import android.content.Context;

/**
 * String settings of the ad module, such as the ad consent state, kept in its own preferences
 * file.
 */
public class AdPreferences {

    private static final String PREFS = "ad_preferences";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
