/*
 * Gives device and system facts: the model string, a system property read by reflection on
 * android.os.SystemProperties, and whether a named process is in the foreground. getSystemProperty
 * falls back to the caller's default when the reflective call fails.
 */
package cn.norvavio.pdf.share.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 设备 & 系统相关类
 */
public class SystemUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统属性
     *
     * @param key          系统属性key
     * @param defaultValue 默认值
     * @return 属性值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored. The default is passed
            // on, and the platform returns it for an unset key.
            value = (String) getMethod.invoke(systemProperties, key, defaultValue);
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (IllegalArgumentException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        return value;
    }

    /**
     * 检测某个进程是否在前台
     *
     * @param context     上下文
     * @param processName 进程名称
     * @return true为前台进程，否则false
     */
    public static boolean isProcessForeground(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Needs an exact name match and exactly IMPORTANCE_FOREGROUND, so a visible or
            // foreground-service process returns false.
            if (appProcess.processName.equals(processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
