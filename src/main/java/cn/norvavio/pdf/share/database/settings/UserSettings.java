/*
 * Static getters and setters for user preferences stored in SettingsStore under "_setting_" keys,
 * each getter with its own default. Data collection, gestures and labels default to on, while
 * volume-key paging and keep-screen-on default to off. Only the label switch is also memoised in a
 * static field.
 */
package cn.norvavio.pdf.share.database.settings;

import android.content.Context;

import cn.norvavio.pdf.share.database.SettingsStore;

public abstract class UserSettings {

    /**
     * 设置用户是否允许数据收集.
     *
     * @param usable <code>true</code>, 允许数据收集；
     *               <code>false</code>, 中断此信息收集。
     */
    public static void setDataCollectionEnabled(Context context, boolean usable) {
        SettingsStore.putBoolean(context, "_setting_data_collection", usable);
    }

    /**
     * 获取用户是否开启数据收集
     */
    public static boolean isDataCollectionEnabled(Context context) {
        // Collection stays on until the user turns it off.
        return SettingsStore.getBoolean(context, "_setting_data_collection", true);
    }

    /**
     * 设定是否启用阅读时候的手势
     **/
    public static void setGestureEnabled(Context context, boolean isEnable) {
        SettingsStore.putBoolean(context, "_setting_enable_gesture", isEnable);
    }

    /**
     * 获取是否启用阅读时候的手势
     **/
    public static boolean isGestureEnabled(Context context) {
        return SettingsStore.getBoolean(context, "_setting_enable_gesture", true);
    }

    /**
     * 是否启用标签的缓存.
     **/
    private static Boolean labelEnabledCache;

    /**
     * 设定是否启用标签
     **/
    public static void setLabelEnabled(Context context, boolean isEnable) {
        SettingsStore.putBoolean(context, "_setting_enable_label", isEnable);
        // Updated after the store write, so later isLabelEnabled calls return the new value
        // without reading storage.
        labelEnabledCache = isEnable;
    }

    /**
     * 获取是否启用标签
     **/
    public static boolean isLabelEnabled(Context context) {
        // A null cache means not loaded yet, so the first call reads storage (default true). Once
        // the cache is filled, writes to the same key made other than through setLabelEnabled are
        // not seen.
        if (labelEnabledCache == null) {
            labelEnabledCache = SettingsStore.getBoolean(context, "_setting_enable_label", true);
        }
        return labelEnabledCache;
    }

    /**
     * 设定是否启用音量键翻页（阅读页面）
     **/
    public static void setVolumeKeyEnabled(Context context, boolean isEnable) {
        SettingsStore.putBoolean(context, "_setting_enable_volume_key", isEnable);
    }

    /**
     * 获取是否启用音量键翻页
     **/
    public static boolean isVolumeKeyEnabled(Context context) {
        // Volume-key paging stays off until it is explicitly enabled.
        return SettingsStore.getBoolean(context, "_setting_enable_volume_key", false);
    }

    /**
     * 设定是否保持屏幕长亮状态
     **/
    public static void setKeepScreenOn(Context context, boolean isKeepScreenOn) {
        SettingsStore.putBoolean(context, "_setting_keep_screen_on", isKeepScreenOn);
    }

    /**
     * 获取屏幕长亮状态
     **/
    public static boolean isKeepScreenOn(Context context) {
        return SettingsStore.getBoolean(context, "_setting_keep_screen_on", false);
    }

}
