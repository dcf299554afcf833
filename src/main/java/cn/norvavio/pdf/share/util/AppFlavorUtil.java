/*
 * Tells which of four app builds is running by matching the process name against four fixed names,
 * then picks per-build string resources for display names and cloud sign-in keys. getProcessName
 * normally returns the package name and only falls back to the running process with this pid when
 * no package name is known. Each isX check calls getAppType afresh, so a key getter may resolve
 * the name several times in one call. An unmatched name gives UNKNOWN, which each key getter maps
 * to a default resource.
 */
package cn.norvavio.pdf.share.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.norvavio.pdf.share.R;

public class AppFlavorUtil {

    /**
     * The builds this code distinguishes; UNKNOWN covers an empty or unmatched process name.
     */
    public enum AppType {
        UNKNOWN,
        PDF,
        EDITOR,
        CONVERTER,
        FILL_SIGN
    }

    /**
     * 获取App名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Returns null for an empty or unrecognised name; the converter name maps to the same
        // display name as the reader.
        String processName = getProcessName(context);

        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals("cn.norvavio.pdf")) {
                return "Sample Reader";
            } else if (processName.equals("com.kmo.pdf.editor")) {
                return "PDF Editor";
            } else if (processName.equals("com.kmo.pdf.converter")) {
                return "Sample Reader";
            } else if (processName.equals("cn.norvavio.pdf.fillsign")) {
                return "Sample Signer";
            }
        }

        return null;
    }

    /**
     * 获取App类型
     *
     * @param context
     * @return
     */
    public static AppType getAppType(Context context) {
        // Matching is exact and case-sensitive, so any other name, including one with an extra
        // suffix, stays UNKNOWN.
        AppType appType = AppType.UNKNOWN;

        // 获取进程名
        String processName = getProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals("cn.norvavio.pdf")) {
                appType = AppType.PDF;
            } else if (processName.equals("com.kmo.pdf.editor")) {
                appType = AppType.EDITOR;
            } else if (processName.equals("com.kmo.pdf.converter")) {
                appType = AppType.CONVERTER;
            } else if (processName.equals("cn.norvavio.pdf.fillsign")) {
                appType = AppType.FILL_SIGN;
            }
        }
        return appType;
    }

    /**
     * The fill-sign build and unknown builds both get the reader's key, since no fill-sign case is
     * checked here.
     */
    public static String getDropboxAppKey(Context context) {
        if (isPdf(context)) {
            return context.getResources().getString(R.string.dropbox_app_key);
        } else if (isEditor(context)) {
            return context.getResources().getString(R.string.editor_dropbox_app_key);
        } else if (isConverter(context)) {
            return context.getResources().getString(R.string.converter_dropbox_app_key);
        } else {
            return context.getResources().getString(R.string.dropbox_app_key);
        }
    }

    /**
     * Unlike the other key getters, this one falls back to the editor's client id for an unknown
     * build.
     */
    public static String getServerWebClientId(Context context) {
        if (isPdf(context)) {
            return context.getResources().getString(R.string.reader_server_web_client_id);
        } else if (isEditor(context)) {
            return context.getResources().getString(R.string.editor_server_web_client_id);
        } else if (isFillSign(context)) {
            return context.getResources().getString(R.string.fillsign_server_web_client_id);
        } else if (isConverter(context)) {
            return context.getResources().getString(R.string.converter_server_web_client_id);
        } else {
            return context.getResources().getString(R.string.editor_server_web_client_id);
        }
    }

    /**
     * As with the Dropbox key, fill-sign and unknown builds use the reader's client id.
     */
    public static String getOneDriveClientId(Context context) {
        if (isPdf(context)) {
            return context.getResources().getString(R.string.one_drive_client_id);
        } else if (isEditor(context)) {
            return context.getResources().getString(R.string.editor_one_drive_client_id);
        } else if (isConverter(context)) {
            return context.getResources().getString(R.string.converter_one_drive_client_id);
        } else {
            return context.getResources().getString(R.string.one_drive_client_id);
        }
    }

    /**
     * 获取当前进程名称
     *
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        // package name
        String packageName = context.getPackageName();
        // When the context reports an empty package name, the one in ApplicationInfo is used
        // instead.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getApplicationInfo().packageName;
        }

        //Process id.
        if (TextUtils.isEmpty(packageName)) {
            // Only when no package name was found does it search the running processes for this
            // process id and return that process's name.
            int pid = android.os.Process.myPid();

            //Current running application process.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.pid == pid)
                    return process.processName;
            }
        }

        // Reached when a package name exists or the scan found no match; a null name becomes an
        // empty string here.
        if (packageName == null)
            packageName = "";
        return packageName;
    }

    /**
     * 当前是否是 Converter App
     *
     * @param context
     * @return
     */
    public static boolean isConverter(Context context) {
        return getAppType(context) == AppType.CONVERTER;
    }

    /**
     * 当前是否是 Editor App
     *
     * @param context
     * @return
     */
    public static boolean isEditor(Context context) {
        return getAppType(context) == AppType.EDITOR;
    }

    /**
     * 当前是否是 fillsign App
     *
     * @param context
     * @return
     */
    public static boolean isFillSign(Context context) {
        return getAppType(context) == AppType.FILL_SIGN;
    }

    /**
     * 当前是否是 PDF App
     *
     * @param context
     * @return
     */
    public static boolean isPdf(Context context) {
        return getAppType(context) == AppType.PDF;
    }
}
