/*
 * Switches the status bar between two modes: one where content draws behind a visible bar, and a
 * fullscreen mode that hides it. It also picks how dark icons are requested. The Flyme flag is
 * used when Build has hasSmartBar, MIUI extra flags when MIUI build properties exist, and
 * otherwise the standard light-status-bar flag on Android 6.0 and later. The vendor setters work
 * by reflection and only print the stack trace when it fails.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统状态栏的字体颜色
 */
public class StatusBarUtils {

    /**
     * 设置状态栏黑色字体图标，
     * 适配MIUI、Flyme和6.0以上版本其他Android
     *
     * @param activity
     */
    public static void setLightStatusBar(Activity activity, boolean enable, boolean darkIcons) {
        View decorView = activity.getWindow().getDecorView();
        if (enable) {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar while
            // the bar stays visible.
            int flagSet = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The vendor checks come first and exclude each other. On those devices
            // LIGHT_STATUS_BAR is never added, so icon color depends only on the vendor flag,
            // which is set or cleared according to darkIcons.
            if (hasSmartBar()) {
                //设置魅族Flyme状态栏风格。
                setMeizuStatusBarDark(darkIcons, activity);
            } else if (isMiui()) {
                setMiuiStatusBarDark(darkIcons, activity);
            } else if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flagSet = flagSet | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // setSystemUiVisibility replaces every flag, so a LIGHT_STATUS_BAR set by an earlier
            // call is dropped when darkIcons is false.
            decorView.setSystemUiVisibility(flagSet);
        } else {
            // Adding FULLSCREEN hides the status bar, and darkIcons is ignored in this mode.
            int flagSet = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flagSet);
        }
    }

    /**
     * 设置魅族状态栏字体及图标颜色
     *
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @param activity
     */
    private static void setMeizuStatusBarDark(boolean dark, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // The constant is static, so getInt ignores the lp instance passed to it.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(lp);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            //获取当前meizuFlags
            int flag = field.getInt(lp);
            //更新meizuFlags
            field.set(lp, dark ? flag |= value : flag & (~value));
            // The changed flags take effect only after the params are set back on the window.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build.getMethod throws rather than returning null when the method is absent, so the catch
     * path is what gives false.
     */
    public static boolean hasSmartBar() {
        try {
            // 反射调用Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
        }
        // 反射不到Build.hasSmartBar()
        return false;
    }

    /**
     * 设置MIUI状态栏字体及图标颜色
     *
     * @param dark
     * @param activity
     */
    private static void setMiuiStatusBarDark(boolean dark, Activity activity) {
        // Reads the MIUI dark-mode flag constant. It then calls setExtraFlags with that flag as
        // the second argument and, as the first, either the flag or 0 depending on dark.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为MIUI
     *
     * @return true/false
     */
    public static boolean isMiui() {
        // Each lookup passes null as the default, so a non-null result marks the key as present.
        // An IOException while loading the properties gives false.
        try {
            final BuildProperties prop = BuildProperties.load();
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    /*MIUI版本名称*/
    static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /*MIUI内部版本*/
    static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /*MIUI版本号*/
    static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
}
