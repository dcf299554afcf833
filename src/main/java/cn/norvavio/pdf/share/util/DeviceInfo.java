/*
 * Builds strings from Build and the default Locale: maker and model joined by a space, "Android "
 * plus the release, and the locale's toString such as "en_US", which getSystemLanguage also
 * returns.
 */
package cn.norvavio.pdf.share.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device facts attached to feedback mails.
 */
public class DeviceInfo {

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    public static String getSystemLanguage() {
        return getLanguage();
    }
}
