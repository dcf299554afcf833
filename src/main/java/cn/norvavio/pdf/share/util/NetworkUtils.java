/*
 * Answers connectivity questions from ConnectivityManager and TelephonyManager: whether any
 * network is usable, whether Wi-Fi or mobile is connected, and a coarse type label. getNetworkType
 * checks Wi-Fi first. It maps the telephony type only when Wi-Fi is neither connected nor
 * connecting.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.R;

public class NetworkUtils {
    /**
     * Returns null when the type has no NetworkInfo or when any exception is thrown along the way.
     */
    public static NetworkInfo.State getNetworkState(Context context, int networkType) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getNetworkInfo(networkType);
            return info != null ? info.getState() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the listed types are "3g" and LTE alone is "4g". Every other value, including unknown
     * types and types not listed here, becomes "2g".
     */
    private static String mapNetworkType(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "2g";
        }
    }

    public static String getNetworkType(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }
        return mapNetworkType(((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getNetworkType());
    }

    /**
     * Applies the same test as isNetworkAvailable. On failure it also logs an analytics event and,
     * when asked, shows a long toast.
     */
    public static boolean checkNetworkAvailable(Context context, boolean isShowToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetworkInfo() == null
                || !cm.getActiveNetworkInfo().isAvailable()) {
            Analytics.logEventWithParam("cloud", "network_error", context.getString(R.string
                    .als_wps_cloud_no_net));
            if (isShowToast) {
                ToastUtils.showLong(context, context.getResources().getString(R.string.public_upload_no_net));
            }

            return false;
        }
        return true;
    }

    public static boolean isMobileConnected(Context context) {
        // Type 0 is ConnectivityManager.TYPE_MOBILE. CONNECTING counts as connected, and a null
        // state counts as not connected.
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), 0);
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context is treated as offline rather than failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity == null || connectivity.getActiveNetworkInfo() == null
                || !connectivity.getActiveNetworkInfo().isAvailable()) {
            return false;
        }
        return true;
    }

    public static boolean isWifiConnected(Context context) {
        // Type 1 is ConnectivityManager.TYPE_WIFI, with the same CONNECTING rule.
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), 1);
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }
}
