/*
 * Static device and app facts read through an application context stored by setAppContext, which
 * must run first. These include the ANDROID_ID setting, package name, version code and name, and
 * locale country and language. Brand, model and SDK level come from Build and need no context.
 * Missing strings come back as "".
 */
package cn.norvavio.pdf.ads.bridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfo {
    private static Context appContext;

    public static String getAndroidId() {
        String androidId = null;
        // A null appContext throws NullPointerException here; the package and version getters
        // behave the same, since they catch only NameNotFoundException.
        androidId = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    public static void setAppContext(Context appContext) {
        DeviceInfo.appContext = appContext;
    }

    public static String getPackageName() {
        String packageName = null;
        try {
            packageName = appContext.getApplicationInfo().packageName;
            if (TextUtils.isEmpty(packageName)) {
                // Falls back to asking the package manager when ApplicationInfo gives no name.
                packageName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(packageName) ? "" : packageName;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 when the package lookup fails.
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = null;
        try {
            PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }

    public static String getBrand() {
        // Returned straight from Build, without the "" substitution used elsewhere.
        return Build.BRAND;
    }

    public static String getCountry() {
        String lang = null;
        try {
            // Any exception, including a missing context, is printed and yields ""; getLanguage
            // follows the same rule.
            lang = appContext.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(lang) ? "" : lang;
    }

    public static String getLanguage() {
        String lang = null;
        try {
            lang = appContext.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(lang) ? "" : lang;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSdkVersion() {
        // Decimal API level, for example "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
