/*
 * Reports device and build facts: a persisted device identifier, the app version code, OS version
 * checks, ROM and model probes, and window features. getDeviceId reads and writes the identifier
 * through TemporarySettings, so later calls return the first value it settled on. isVivoSplitMode
 * keeps its parsed Uri in a static field shared by all calls.
 */
package cn.norvavio.pdf.share.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.io.AppLog;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.util.file.FileKeyHelper;

import java.util.UUID;

public class DeviceUtils {
    static Uri mPublicModeUri = null;

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressLint({"MissingPermission"})
    public static String getDeviceId(Context context) {
        String rst = TemporarySettings.getDeviceImei(context);
        if (!TextUtils.isEmpty(rst)) {
            return rst;
        }
        try {
            rst = FileKeyHelper.formatKey(((TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE)).getDeviceId());
            if (!TextUtils.isEmpty(rst)) {
                TemporarySettings.setDeviceImei(context, rst);
                return rst;
            }
        } catch (Exception e) {
            AppLog.warn(DeviceUtils.class.getSimpleName(), "IMEI error: " + e.getLocalizedMessage
                    ());
        }
        rst = FileKeyHelper.formatKey(Settings.System.getString(context.getContentResolver(), "android_id"));
        if (TextUtils.isEmpty(rst)) {
            rst = FileKeyHelper.formatKey(StringUtil.md5String(UUID.randomUUID().toString().replace("-",
                    "")));
            TemporarySettings.setDeviceImei(context, rst);
            return rst;
        }
        TemporarySettings.setDeviceImei(context, rst);
        return rst;
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            // Returns 0 when the package manager cannot find this package.
            return manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Reads the "splitmode" column from the first row of a fixed content URI and is true only for
     * the trimmed value "1". A null context or resolver, no row, or any Throwable from the query
     * gives false. The cursor is closed in every case.
     */
    public static boolean isVivoSplitMode(Context context) {
        if (context == null) {
            return false;
        }
        boolean isSplitMode = false;
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return false;
        }
        // The parsed Uri is cached and reused across calls.
        if (mPublicModeUri == null) {
            mPublicModeUri = Uri.parse("content://com.vivo.smartmultiwindow/publicmode");
        }
        Cursor cursor = null;
        try {
            cursor = cr.query(mPublicModeUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String splitmodeStr = cursor.getString(cursor.getColumnIndex("splitmode"));
                    if (splitmodeStr != null) {
                        splitmodeStr = splitmodeStr.trim();
                    }
                    if (splitmodeStr != null && splitmodeStr.equals("1")) {
                        isSplitMode = true;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSplitMode;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastNougat() {
        // Also true on a preview build whose codename is the letter of that release.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || "N".equals(Build.VERSION.CODENAME);
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || "O".equals(Build.VERSION.CODENAME);
    }

    public static boolean isAtLeastPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isMiui() {
        // The property counts as present only when the lookup, with a null default, gives a
        // non-empty string.
        return !TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.miui.ui.version.name", null));
    }

    public static boolean isMi5() {
        return Build.MODEL.equalsIgnoreCase("MI 5");
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.build.version.opporom", null));
    }

    public static boolean isRedmiNote5() {
        return "Redmi Note 5".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isVivo() {
        // Matches a model prefix case-sensitively, unlike the case-insensitive model checks above.
        return Build.MODEL.startsWith("vivo");
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /** From Android N on, an app window can be resized (split screen, free form). */
    public static boolean isWindowResizable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    /** True when the device shows a software navigation bar. */
    public static boolean hasNavigationBar() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        // Looks up the framework's boolean resource; an identifier of 0 means it is absent, which
        // gives false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static String getDeviceId2(Context context) {
        return getDeviceId(context);
    }
}
