/*
 * Static accessors for runtime flags and the network mode, kept in SettingsStore under
 * "_temporary_" keys, with each getter supplying its own default when nothing is stored. When
 * DebugConfig.FORCE_ONLINE is set, many accessors bypass storage: their getters return fixed
 * values, and several setters skip or override the write. The network mode ("online", "offline" or
 * "preview") is also memoised in a static field. setNetworkConfig fills that field on write, and
 * getNetworkConfig fills it on its first read.
 */
package cn.norvavio.pdf.share.database.settings;

import android.content.Context;
import android.text.TextUtils;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.share.database.SettingsStore;

public abstract class TemporarySettings {

    /**
     * 获取本地最新的云控同步时间
     * <p>
     * (毫秒）
     */
    public static long getCloudControlNetTime(Context context) {
        // Under FORCE_ONLINE the stored value is ignored and a fixed 14,400,000 ms is returned;
        // otherwise an unset value reads as 600,000 ms.
        if (DebugConfig.FORCE_ONLINE) {
            // 4小时
            return 4 * 60 * 60 * 1000;
        }

        return SettingsStore.getLong(context, "_temporary_cloud_control_net_time",
                // 10分钟
                10 * 60 * 1000
        );
    }

    /**
     * 设置本地最新的云控同步时间
     */
    public static void setCloudControlNetTime(Context context, long netTime) {
        // The write is skipped under FORCE_ONLINE, matching the getter, which ignores storage in
        // that case.
        if (!DebugConfig.FORCE_ONLINE) {
            SettingsStore.putLong(context, "_temporary_cloud_control_net_time", netTime);
        }
    }

    /**
     * 设置设备IMEI.
     */
    public static void setDeviceImei(Context context, String imei) {
        // Null or empty input is ignored, so the value stored earlier stays.
        if (!TextUtils.isEmpty(imei)) SettingsStore.putString(context, "_temporary_device_imei", imei);
    }

    /**
     * 设置云控网络请求时间是否已更新标志
     */
    public static void setCloudControlNetFlag(Context context, boolean isCloudControlNet) {
        // Skipped under FORCE_ONLINE, where isCloudControlNetFlag reports true whatever is stored.
        if (!DebugConfig.FORCE_ONLINE)
            SettingsStore.putBoolean(context, "_temporary_cloud_control_net_flag", isCloudControlNet);
    }

    /**
     * 获取设备IMEI
     */
    public static String getDeviceImei(Context context) {
        // Returns null when nothing has been stored.
        return SettingsStore.getString(context, "_temporary_device_imei", null);
    }

    /**
     * Process-wide in-memory copy of the network mode; a new process reloads it from storage on
     * its first read.
     */
    private static String networkConfigCache;

    /**
     * 设置模式
     */
    private static void setNetworkConfig(Context context, String config) {
        // Under FORCE_ONLINE, "online" is both cached and stored whatever mode was requested.
        networkConfigCache = DebugConfig.FORCE_ONLINE ? "online" : config;
        SettingsStore.putString(context, "_temporary_network_config", networkConfigCache);
    }

    /**
     * 设置文档是否可以打开的标志。
     *
     * @param isOpen <code>true</code>, 可以打开文档
     */
    public static void setDocumentOpenFlag(Context context, boolean isOpen) {
        SettingsStore.putBoolean(context, "_temporary_document_open_flag", isOpen);
    }

    /**
     * 设置编辑器字体标志.
     */
    public static void setEditorFontFlag(Context context, boolean isFont) {
        SettingsStore.putBoolean(context, "_temporary_editor_font_flag", isFont);
    }

    public static void setEditorPayFlag(Context context, boolean isPay) {
        SettingsStore.putBoolean(context, "_temporary_editor_pay_flag", isPay);
    }

    public static void setLabelIsEmpty(Context context, boolean isEmpty) {
        SettingsStore.putBoolean(context, "_temporary_label_is_empty", isEmpty);
    }

    /**
     * @return <code>true</code>, 可以打开文档
     */
    public static boolean isDocumentOpen(Context context) {
        // Under FORCE_ONLINE this check and the editor font and pay checks always report false;
        // unset flags also read as false.
        if (DebugConfig.FORCE_ONLINE) {
            return false;
        }
        return SettingsStore.getBoolean(context, "_temporary_document_open_flag", false);
    }

    public static boolean isEditorFont(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return false;
        }
        return SettingsStore.getBoolean(context, "_temporary_editor_font_flag", false);
    }

    public static boolean isEditorPay(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return false;
        }
        return SettingsStore.getBoolean(context, "_temporary_editor_pay_flag", false);
    }

    /**
     * 设置会员提示是否已经显示过标志
     *
     * @param context
     * @param isShow  true，已经显示过。false,未显示
     */
    public static void setMemberShow(Context context, boolean isShow) {
        SettingsStore.putBoolean(context, "_temporary_member_show", isShow);
    }

    public static int getFragmentFlag(Context context) {
        // Returns 0 when unset.
        return SettingsStore.getInt(context, "_temporary_fragment_flag", 0);
    }

    /**
     * 获取当前API是离线、预览还是在线模式
     */
    public static String getNetworkConfig(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return "online";
        }

        String cache = networkConfigCache;
        // A cached mode skips the storage read; a null or empty cache falls through to storage.
        if (cache != null && cache.length() > 0) {
            return networkConfigCache;
        }

        String config = "online";
        if (DebugConfig.OFFLINE) {
            config = "offline";
        }

        // Checked after OFFLINE, so when both debug switches are on the default becomes "preview".
        // The default only matters when no mode has been stored.
        if (DebugConfig.PREVIEW) {
            config = "preview";
        }
        networkConfigCache = SettingsStore.getString(context, "_temporary_network_config", DebugConfig.FORCE_ONLINE ? "online" : config);
        return networkConfigCache;
    }

    /**
     * @return <code>true</code>, 使用在线API
     **/
    public static boolean isOnlineNetwork(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return true;
        }
        // Any mode other than exactly "online", including an unrecognised stored string, counts as
        // not online.
        return "online".equals(getNetworkConfig(context));
    }

    public static boolean isPreviewNetwork(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return false;
        }
        return "preview".equals(getNetworkConfig(context));
    }

    public static boolean isPriceIsolated(Context context) {
        return SettingsStore.getBoolean(context, "_temporary_price_isolation_flag", false);
    }

    /**
     * 设置是否允许PDF转换
     *
     * @param context
     * @param isConverterPermission <code>true</code>, 允许
     */
    public static void setConverterPermission(Context context, boolean isConverterPermission) {
        // Under FORCE_ONLINE, true is stored whatever was passed.
        SettingsStore.putBoolean(context, "_temporary_converter_permission", DebugConfig.FORCE_ONLINE ? true : isConverterPermission);
    }

    public static boolean isCloudControlNetFlag(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return true;
        }
        // Reads as true when the flag has never been written.
        return SettingsStore.getBoolean(context, "_temporary_cloud_control_net_flag", true);
    }

    public static boolean isFirstLabelManagement(Context context) {
        // Reads as true until resetFirstLabelManagement writes false; nothing here sets it back to
        // true.
        return SettingsStore.getBoolean(context, "_temporary_first_label_management", true);
    }

    public static boolean isLabelEmpty(Context context) {
        // An unset flag reads as empty.
        return SettingsStore.getBoolean(context, "_temporary_label_is_empty", true);
    }

    public static boolean isConverterPermission(Context context) {
        if (DebugConfig.FORCE_ONLINE) {
            return true;
        }
        // Permission is granted by default, and always under FORCE_ONLINE.
        return SettingsStore.getBoolean(context, "_temporary_converter_permission", true);
    }

    public static void resetFirstLabelManagement(Context context) {
        SettingsStore.putBoolean(context, "_temporary_first_label_management", false);
    }

    /**
     * 切换到离线API
     */
    public static void useOfflineNetwork(Context context) {
        setNetworkConfig(context, "offline");
    }

    public static void useOnlineNetwork(Context context) {
        setNetworkConfig(context, "online");
    }

    public static void usePreviewNetwork(Context context) {
        setNetworkConfig(context, "preview");
    }

    // Switches of the debug screen; release builds never change them.

    public static boolean isConvertAuthEnabled(Context context) {
        return SettingsStore.getBoolean(context, "_temporary_convert_auth_enabled", true);
    }

    public static void setConvertAuthEnabled(Context context, boolean enabled) {
        SettingsStore.putBoolean(context, "_temporary_convert_auth_enabled", enabled);
    }

    public static boolean isPayDisabled(Context context) {
        return SettingsStore.getBoolean(context, "_temporary_pay_disabled", false);
    }

    public static void setPayDisabled(Context context, boolean disabled) {
        SettingsStore.putBoolean(context, "_temporary_pay_disabled", disabled);
    }

    public static boolean isFontCheckDisabled(Context context) {
        return SettingsStore.getBoolean(context, "_temporary_font_check_disabled", false);
    }

    public static void setFontCheckDisabled(Context context, boolean disabled) {
        SettingsStore.putBoolean(context, "_temporary_font_check_disabled", disabled);
    }

    public static boolean isQuickCloseEnabled(Context context) {
        return SettingsStore.getBoolean(context, "_temporary_quick_close_enabled", false);
    }

    public static void setQuickCloseEnabled(Context context, boolean enabled) {
        SettingsStore.putBoolean(context, "_temporary_quick_close_enabled", enabled);
    }
}
