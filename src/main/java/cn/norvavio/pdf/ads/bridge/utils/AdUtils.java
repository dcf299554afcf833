/*
 * Static helpers for the ad layer: unit conversion, reflective creation of loaders and views,
 * cache pruning, source matching, screen size and network checks. AbstractAdLoader.takeAds relies
 * on takeFirst, which changes the list it is given.
 */
package cn.norvavio.pdf.ads.bridge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AdLoadCallback;
import cn.norvavio.pdf.ads.bridge.core.AbstractAdLoader;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;

/**
 * 广告工具库
 */
public class AdUtils {
    /**
     * dp和像素转换
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Calls a static createNativeAdLoader method with the five listed parameter types on the named
     * class. Any failure, such as a missing class or method or a wrong result type, is printed and
     * yields null.
     */
    public static AbstractAdLoader reflectNativeAdLoader(String className, String unitId, AdSlot slot, AdContext context,
            AdConfigProvider provider, AdLoadCallback callback) {
        AbstractAdLoader ad = null;
        try {
            Class cls = Class.forName(className);
            Method invoke = cls.getDeclaredMethod("createNativeAdLoader", String.class, AdSlot.class, AdContext.class,
                    AdConfigProvider.class, AdLoadCallback.class);
            invoke.setAccessible(true);
            ad = (AbstractAdLoader) invoke.invoke(null, unitId, slot, context, provider, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Follows the same pattern with a caller-chosen static method taking (Context, int, String),
     * and returns null on any failure.
     */
    public static NativeAdView reflectAdView(String className, String method, Context context, int layoutId, String label) {
        NativeAdView adView = null;
        try {
            Class<?> adClass = Class.forName(className);
            Method invoke = adClass.getDeclaredMethod(method, Context.class, int.class, String.class);
            invoke.setAccessible(true);
            adView = (NativeAdView) invoke.invoke(null, context, layoutId, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    /**
     * Removes, in place, every ad whose isValid is false and returns the same list.
     */
    public static List<NativeAd2> removeUnavailable(List<NativeAd2> list) {
        Iterator<NativeAd2> i = list.iterator();
        while (i.hasNext()) {
            if (!i.next().isValid()) {
                i.remove();
            }
        }
        return list;
    }

    /**
     * Prunes invalid ads, copies up to count ads from the front in order, then removes them from
     * src; three valid ads with count 2 return the first two and leave one. The size check runs
     * after each add, so a count of 0 or less still takes one ad when src is not empty.
     */
    public static List<NativeAd2> takeFirst(List<NativeAd2> src, int count) {
        removeUnavailable(src);
        List<NativeAd2> list = new ArrayList<>(src.size());
        for (int i = 0; i < src.size(); i++) {
            list.add(src.get(i));
            if (list.size() >= count) {
                break;
            }
        }
        // removeAll compares with equals, so any later entry equal to a taken ad also leaves src.
        src.removeAll(list);
        return list;
    }

    public static boolean matchesSource(String src, AdSource source) {
        // Matches a suffix or a name-plus-underscore prefix: for GDT, both "home_gdt" and
        // "gdt_feed" match, while null or empty never matches.
        return !TextUtils.isEmpty(src) && (src.endsWith(source.getName()) || src.startsWith(source.getName() + '_'));
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} when no window service is available.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return new int[] {metrics.widthPixels, metrics.heightPixels};
        }
        return new int[] {0, 0};
    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
