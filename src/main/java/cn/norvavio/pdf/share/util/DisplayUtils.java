/*
 * Collects static helpers for display measurement, dp-to-pixel conversion, drawable tinting,
 * system bar sizes, screen-size classes and package info. Two values are cached in static fields
 * until resetCache runs. getOneDp keeps the density from its first context, and getStatusBarHeight
 * keeps the first positive height it finds. getDensity and getDisplayHeight both overwrite one
 * shared DisplayMetrics instance. Most reflection and package lookups catch their exceptions and
 * return false, 0, an empty string or null.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 屏幕分辨率适配工具类
 */
public class DisplayUtils {
    /**
     * Reused by getDensity and getDisplayHeight, which refill it on every call instead of
     * allocating. getRealMetrics builds its own instance instead.
     */
    private static DisplayMetrics metrics = new DisplayMetrics();
    /**
     * -1 means not yet computed; getOneDp recomputes whenever the value is zero or less.
     */
    private static float dpUnit = -1;
    /**
     * 0 means not yet found. Only a positive height is stored, so failed lookups are retried on
     * the next call.
     */
    private static int cachedBarHeight = 0;

    /**
     * @param dp 密度像素 device independent pixels
     * @return 像素
     */
    public static float dpToPx(Context context, final float dp) {
        // The 0.5 is added so that a later int cast rounds to the nearest pixel. For example, 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28. The float returned here
        // keeps the 0.5 offset.
        return (float) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dpToPxInt(Context context, int dp) {
        return (int) dpToPx(context, dp);
    }

    public static Drawable tintDrawable(
            @NonNull Context context, @NonNull Drawable drawable, @ColorRes int colorRes) {
        // Callers must use the returned drawable, because the tint is set on the wrapped object
        // and not on the argument.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(
                drawable,
                ColorStateList.valueOf(context.getResources().getColor(colorRes)));
        return drawable;
    }

    /**
     * 禁止隐藏API警告弹框
     */
    public static void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void resetDrawable(Drawable drawable) {
        if (drawable != null) {
            DrawableCompat.clearColorFilter(drawable);
        }
    }

    /**
     * radii needs eight corner values, as RoundRectShape requires, or null for square corners. A
     * null view is ignored.
     */
    public static void setRoundRectBackground(View view, int color, float[] radii) {
        if (view == null) {
            return;
        }

        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        view.setBackground(drawable);
    }

    public static void tintImage(ImageView imageView, int color) {
        if (imageView.getDrawable() == null) {
            return;
        }

        // mutate gives this view its own drawable state, so the tint does not reach other
        // drawables loaded from the same resource.
        Drawable imgDrawable = imageView.getDrawable().mutate();
        imgDrawable = DrawableCompat.wrap(imgDrawable);
        DrawableCompat.setTint(imgDrawable, color);

        imageView.setImageDrawable(imgDrawable);
    }

    public static void tintImageFromColorRes(ImageView imageView, int colorRes) {
        // Expects the ImageView to already hold a drawable. Unlike tintImage, it does not return
        // early when none is set.
        Drawable imgDrawable = imageView.getDrawable().mutate();
        imgDrawable = DrawableCompat.wrap(imgDrawable);
        DrawableCompat.setTintList(
                imgDrawable,
                ColorStateList.valueOf(imageView.getContext().getResources().getColor(colorRes)));
        imageView.setImageDrawable(imgDrawable);
    }

    /**
     * Clears the color filter on each non-null compound drawable. It then invalidates and requests
     * layout so the view redraws with the cleared state.
     */
    public static void refreshCompoundDrawables(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            DisplayUtils.resetDrawable(drawable);
        }
        textView.invalidate();
        textView.requestLayout();
    }

    /**
     * Tints the existing compound drawables in place, without wrapping or mutating them. Null
     * slots are skipped.
     */
    public static void tintCompoundDrawables(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, color);
            }
        }
    }

    /**
     * True only when the device reports neither a permanent menu key nor a back key.
     */
    public static boolean hasNoPhysicalMenuKey(Context context) {
        boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasMenu && !hasBack;
    }

    /**
     * Looks up Canvas.isHardwareAccelerated by reflection. Below Honeycomb, a failed lookup, or a
     * failed invoke all give false.
     */
    public static boolean isHardwareAccelerated(Canvas canvas) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // canvas.isHardwareAccelerated() is not available pre-HC
            return false;
        } else {
            Method isHardwareAccelerated = null;
            try {
                isHardwareAccelerated =
                        Canvas.class.getMethod("isHardwareAccelerated");
                isHardwareAccelerated.setAccessible(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (isHardwareAccelerated != null) {
                try {
                    return (Boolean) isHardwareAccelerated.invoke(canvas);
                } catch (IllegalArgumentException e) {
                    return false;
                } catch (IllegalAccessException e) {
                    return false;
                } catch (InvocationTargetException e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Is the view is approximately 75dp away from the
     * screen's bottom border.
     *
     * @return true if distance between bottom of the view
     * and bottom of the screen is more than 75 dp.
     */
    public static boolean isViewObscured(View view, Context context) {
        return isViewObscuredWithPadding(view, context, false);
    }

    /**
     * Is the view is approximately 75dp away from the
     * screen's bottom border.
     * <p>
     * 如果是vivo的分屏模式直接返回false
     * <p>
     * Respects view padding.
     *
     * @return true if distance between bottom of the view
     * and bottom of the screen is more than 75 dp.
     */
    public static boolean isViewObscuredWithPadding(View view, Context context,
                                                    boolean hasPadding) {
        // In vivo split-screen mode the view is always reported as not obscured.
        if (DeviceUtils.isVivo() && DeviceUtils.isVivoSplitMode(context)) {
            return false;
        }

        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        // y is the view's bottom edge in window coordinates.
        int y = pos[1] + view.getHeight();

        // Subtracting the bottom padding moves y up, so the padded strip counts as free space
        // below the view.
        if (hasPadding) {
            y -= view.getPaddingBottom();
        }

        // y is the window-relative top plus the view height. For example, with a display height of
        // 1920px, y of 1600px and 1dp = 3px, 320 > 225, so the result is true.
        return (getDisplayHeight(context) - y) > 75 * getOneDp(context);
    }

    /**
     * Tries four sources in order, and the first nonzero one wins. They are: the top of the
     * visible frame, the display height minus the visible frame's bottom, the display height minus
     * the decor view height, and the internal dimension read by reflection. A zero or negative
     * result is returned but not cached.
     */
    public static float getStatusBarHeight(Activity context) {
        float result = cachedBarHeight;
        if (result <= 0) {
            if (context.getWindow().getDecorView() != null) {
                Rect rect = new Rect();
                context.getWindow()
                        .getDecorView()
                        .getWindowVisibleDisplayFrame(rect);
                int y = rect.top;
                // A top of 0 falls back to the gap below the visible frame, measured against the
                // default display height.
                if (y == 0) {
                    context.getWindow()
                            .getDecorView()
                            .getWindowVisibleDisplayFrame(rect);
                    y = context.getWindow().getWindowManager().getDefaultDisplay().getHeight() - rect.bottom;
                }
                if (y == 0) {
                    final int height = context.getWindow().getDecorView().getHeight();
                    if (height != 0) {
                        // For example, a display height of 1920 and a decor height of 1848 give
                        // 72. A decor view not yet laid out has height 0, so this step is skipped.
                        y = getDisplayHeight(context) - height;
                    }
                }
                if (y == 0) {
                    y = getStatusBarHeightReflect(context);

                }
                result = y;
                if (result > 0) {
                    cachedBarHeight = y;
                }
            }
        }
        return result;
    }

    /**
     * Resolves the application label resource to a string, and returns null if the lookup or the
     * resource read throws. It is synchronized on the class, together with getPackageName and
     * getVersionCode.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears both static caches, so the next getStatusBarHeight and getOneDp calls measure again.
     */
    public static void resetCache() {
        cachedBarHeight = 0;
        dpUnit = -1;
    }

    /**
     * Refills the shared metrics field and returns its density, for example 3.0 on a device where
     * 1dp is 3px.
     */
    public static float getDensity(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * 判断是否用RTL布局
     *
     * @return true代表使用RTL布局，false代表不使用。
     */
    public static boolean isRtlLayout() {
        // Below API 17 this always returns false. From API 17 on, only the default locale is
        // checked, not the view hierarchy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale locale = Locale.getDefault();
            final int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
            return (layoutDirection == View.LAYOUT_DIRECTION_RTL);
        }
        return false;
    }

    /**
     * Calls Activity.isInMultiWindowMode by reflection on Nougat and later. Any Throwable gives
     * false.
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        if (DeviceUtils.isAtLeastNougat()) {
            try {
                Method method = Activity.class.getDeclaredMethod("isInMultiWindowMode");
                return (boolean) method.invoke(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Uses real metrics, which on API 17 and later include areas taken by system bars.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics.heightPixels;
    }

    /**
     * Below Lollipop this returns true. On Lollipop and later it returns true only when the decor
     * view contains a visible navigationBarBackground view.
     */
    public static boolean isNavigationBarHidden(Activity activity) {
        if (!DeviceUtils.isAtLeastLollipop()) {
            return true;
        } else {
            View view = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.navigationBarBackground);
            return view != null && view.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Returns -1 below Lollipop. Otherwise it uses the system navigation_bar_height dimension. If
     * that lookup throws, it falls back to the height of the navigationBarBackground view, and
     * stays -1 when that view is absent.
     */
    public static int getNavigationBarHeightForActivity(Activity activity) {
        int barHeight;
        if (!DeviceUtils.isAtLeastLollipop()) {
            barHeight = -1;
        } else {
            barHeight = -1;
            try {
                barHeight = getNavigationBarHeight(activity.getApplicationContext());
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (barHeight < 0) {
                View view = activity.getWindow().getDecorView()
                        .findViewById(android.R.id.navigationBarBackground);
                if (view != null) {
                    barHeight = view.getHeight();
                }
            }
        }
        return barHeight;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics.widthPixels;
    }

    /**
     * The density from the first caller's context is cached for all later callers, whatever
     * context they pass.
     */
    public static float getOneDp(Context context) {
        if (dpUnit <= 0) {
            // This equals the display density. It stays cached until resetCache.
            dpUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, context.getResources().getDisplayMetrics());
        }
        return dpUnit;
    }

    /**
     * Unlike getScreenHeight, this uses getMetrics, which leaves out areas reserved for system
     * decorations. On devices with an on-screen navigation bar it can therefore be smaller.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Reads the default display's width directly, without touching the shared metrics field.
     */
    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Returns 0 when the platform has no status_bar_height dimension or the resource cannot be
     * read.
     */
    public static int getStatusBarHeightRes(Context context) {
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                return context.getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads the resource id from the internal R$dimen class by reflection, then resolves it to
     * pixels. Any failure gives 0.
     */
    private static int getStatusBarHeightReflect(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimens).toString());
            return context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Has no fallback. If the dimension is missing, the identifier is 0 and getDimensionPixelSize
     * throws Resources.NotFoundException to the caller.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static synchronized String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Allocates a fresh DisplayMetrics on each call, so it does not share state with the static
     * field.
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Reads the resource metrics, which can differ from getRealMetrics and from the default
     * display metrics.
     */
    public static Point getScreenSize(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return new Point(width, height);
    }

    /**
     * The mask keeps only the screen-size bits of screenLayout, which the isSmall, isNormal,
     * isLarge and isXLarge checks compare against.
     */
    public static int getScreenLayoutSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static int getResourceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns an empty string on failure, while getAppName and getPackageName return null.
     */
    public static synchronized String getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns {@code true} if the screen layout size is {@code Configuration.SCREENLAYOUT_SIZE_LARGE},
     * or else {@code false}.
     */
    public static boolean isLargeScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_LARGE == getScreenLayoutSize(context);
    }

    /**
     * Returns {@code true} if the screen layout size is {@code Configuration.SCREENLAYOUT_SIZE_NORMAL},
     * or else {@code false}.
     */
    public static boolean isNormalScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_NORMAL == getScreenLayoutSize(context);
    }

    /**
     * Returns {@code true} if the screen size in dp is at least 640x480.
     */
    public static boolean isTablet(Context context) {
        // Converts real pixel size to dp. For example, 1080x1920 at density 3 gives 360x640dp; the
        // short side 360 is below 480, so the result is false. 1200x1920 at density 2 gives
        // 600x960dp, which meets 640x480, so the result is true.
        int horizontal_dps = (int) (getScreenWidth(context) / getDensity(context));
        int vertical_dps = (int) (getScreenHeight(context) / getDensity(context));

        int larger_dps = Math.max(horizontal_dps, vertical_dps);
        int smaller_dps = Math.min(horizontal_dps, vertical_dps);

        int xlargeLongSide = 960;
        int xlargeShortSide = 720;
        int largeLongSide = 640;
        int largeShortSide = 480;

        if (larger_dps >= xlargeLongSide && smaller_dps >= xlargeShortSide) {
            return true;
        } else if (larger_dps >= largeLongSide && smaller_dps >= largeShortSide) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Defined as the exact negation of isTablet, so any screen below 640x480dp counts as a phone.
     */
    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns {@code true} if the screen layout size is {@code Configuration.SCREENLAYOUT_SIZE_SMALL},
     * or else {@code false}.
     */
    public static boolean isSmallScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_SMALL == getScreenLayoutSize(context);
    }

    /**
     * Returns {@code true} if the screen layout size is {@code Configuration.SCREENLAYOUT_SIZE_XLARGE},
     * or else {@code false}.
     */
    public static boolean isXLargeScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_XLARGE == getScreenLayoutSize(context);
    }

    /**
     * Gives the same result as dpToPxInt, but accepts a fractional dp value.
     */
    public static int dip2px(Context context, float dp) {
        return (int) dpToPx(context, dp);
    }
}
