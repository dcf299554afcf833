/*
 * Parses text into an int, long or boolean, returning the caller's default instead of throwing.
 */
package cn.norvavio.pdf.share.util;

import android.text.TextUtils;

public final class SafeParseUtil {

    public static int parseIntOrDefault(CharSequence text, int defaultValue) {
        // Null text fails in toString, and bad or out-of-range digits fail in parsing; both are
        // caught and give the default.
        try {
            return Integer.parseInt(text.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(CharSequence text, long defaultValue) {
        try {
            return Long.parseLong(text.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean parseBooleanOrDefault(CharSequence text, boolean defaultValue) {
        try {
            if (TextUtils.isEmpty(text)) {
                return defaultValue;
            }
            // Any non-empty text other than "true" (in any letter case) gives false, not the
            // default.
            return Boolean.parseBoolean(text.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
