package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device can use the model features now: network state, and the dewarp feature,
 * which runs on the model server and so needs the network.
 */
public final class ModelSupport {

    private ModelSupport() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The dewarp service can be reached.
     */
    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The device supports dewarp: it is a server feature, so this holds while the network is up.
     */
    public static boolean isSupported(Context context) {
        return isNetworkAvailable(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
