/*
 * Status bar helpers that cache what they learn: the status bar height, a reflected extraFlags
 * field of WindowManager.LayoutParams, and the isMiuiV6Plus answer are each computed once and
 * reused. initStatusBar must run first, because it sets statusBarTintEnabled, and
 * supportsLightStatusBar and supportsTranslucentStatusBar both report false until that is true.
 * applyWindowFlags and setLightStatusBarIcons depend on those two checks. Device checks come from
 * system properties read through SystemUtils.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 窗口标志工具类
 */
public class WindowFlagUtil {

    private static Field extraFlagsField;
    private static Boolean cachedMiuiV6;
    private static int cachedStatusBarHeight;
    private static boolean statusBarFlagEnabled;
    private static boolean statusBarTintEnabled;

    static {
        new NoOpStatusBarImpl();
    }

    /**
     * 获取状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(final Context context) {
        // The first height found is cached for the life of the process, so later configuration
        // changes are not seen.
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }

        int height = DisplayUtils.getStatusBarHeightRes(context);
        if (height <= 0) {
            // Falls back to 25 dp when the resource lookup gives nothing, for example 75 pixels at
            // 3 pixels per dp.
            height = (int) (25.0F * DisplayUtils.getOneDp(context));
        }
        cachedStatusBarHeight = height;

        return height;
    }

    /**
     * 获取额外的标志
     *
     * @param layoutParams
     * @return
     */
    public static int getExtraFlags(final WindowManager.LayoutParams layoutParams) {
        // Returns 0 when the field is absent or cannot be read.
        final Field field = getExtraFlagsField(layoutParams);
        if (field != null) {
            try {
                return field.getInt(layoutParams);
            } catch (IllegalAccessException ignored) {
            } catch (IllegalArgumentException ignored) {
            }
        }
        return 0;
    }

    /**
     * 应用 WindowFlags
     *
     * @param layoutParams
     * @param window
     * @return
     */
    public static WindowManager.LayoutParams applyWindowFlags(final WindowManager.LayoutParams layoutParams, final Window window) {
        if (isMiuiV6Plus()) {
            // Copies the window's current extraFlags into the new params so they are kept.
            setExtraFlags(layoutParams, getExtraFlags(window.getAttributes()));
        }
        if (supportsTranslucentStatusBar()) {
            // Both flags are OR-ed in, so flags already set on the params stay set.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (supportsLightStatusBar()) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        return layoutParams;
    }

    /**
     * 设置亮的状态栏图标
     *
     * @param view
     */
    public static void setLightStatusBarIcons(final View view) {
        // Acts only on API 23 or later with tint enabled, and only when DeviceUtils reports one of
        // the two device checks; a null view is ignored.
        if (supportsLightStatusBar() && (DeviceUtils.isOppo() || DeviceUtils.isMiui())) {
            if (view != null) {
                int flags = view.getSystemUiVisibility();
                // Sets or clears the light-status-bar flag according to statusBarFlagEnabled and
                // leaves the other visibility bits alone.
                if (isStatusBarFlagEnabled()) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                view.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * 设置额外的标志
     *
     * @param layoutParams
     * @param extraFlags
     */
    public static void setExtraFlags(final WindowManager.LayoutParams layoutParams, final int extraFlags) {
        final Field field = getExtraFlagsField(layoutParams);
        if (field != null) {
            try {
                field.setInt(layoutParams, extraFlags);
            } catch (IllegalAccessException ignored) {
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * 状态栏标志是否启用
     *
     * @return
     */
    public static boolean isStatusBarFlagEnabled() {
        return statusBarFlagEnabled;
    }

    /**
     * 获取 Miui 版本名称
     *
     * @return
     */
    public static String getMiuiVersionName() {
        return SystemUtils.getSystemProperty("ro.miui.ui.version.name", null);
    }

    private static Field getExtraFlagsField(final WindowManager.LayoutParams layoutParams) {
        if (extraFlagsField == null) {
            try {
                // getField finds only public fields, including inherited ones. The field found for
                // the first params class is reused for all later calls, and a failed lookup is
                // retried on the next call.
                extraFlagsField = layoutParams.getClass().getField("extraFlags");
                extraFlagsField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return extraFlagsField;
    }

    /**
     * 状态栏的实现
     */
    interface StatusBarImpl {
    }

    public static class MiuiStatusBarImpl implements StatusBarImpl {
    }

    /**
     * No Op 状态栏的实现
     */
    public static class NoOpStatusBarImpl implements StatusBarImpl {
    }

    public static class FlymeStatusBarImpl implements StatusBarImpl {
    }

    /**
     * 初始化状态栏
     *
     * @param context
     */
    public static void initStatusBar(final Context context) {
        // Tint support is tied to DisplayUtils.isPhone, so on other devices every supports check
        // stays false.
        statusBarTintEnabled = DisplayUtils.isPhone(context);

        if (!supportsTranslucentStatusBar() || !isFlyme()) {
            if (DeviceUtils.isMiui()) {
                if (supportsLightStatusBar()) {
                    new MiuiStatusBarImpl();
                } else if (isMiuiV6Plus()) {
                    new FlymeStatusBarImpl();
                }
            } else if (supportsLightStatusBar() && DeviceUtils.isOppo()) {
                new MiuiStatusBarImpl();
            }
        }
    }

    /**
     * 获取显示的 ID
     *
     * @return
     */
    public static String getDisplayId() {
        return SystemUtils.getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 是否支持亮的状态栏
     *
     * @return 是否支持
     */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusBarTintEnabled;
    }

    /**
     * 是否支持透明的状态栏
     *
     * @return 是否支持
     */
    public static boolean supportsTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarTintEnabled;
    }

    public static boolean isFlyme() {
        // The display id defaults to an empty string, so a missing property gives false.
        return getDisplayId().toLowerCase().contains("flyme");
    }

    public static boolean isMiuiV6Plus() {
        if (cachedMiuiV6 == null) {
            // Cached after the first call; a missing version property yields null, which
            // equalsIgnoreCase treats as no match, so the answer is false.
            cachedMiuiV6 = "V6".equalsIgnoreCase(getMiuiVersionName()) ||
                           "V7".equalsIgnoreCase(getMiuiVersionName()) ||
                           "V8".equalsIgnoreCase(getMiuiVersionName()) ||
                           "V9".equalsIgnoreCase(getMiuiVersionName());
        }
        return cachedMiuiV6;
    }
}
