package cn.norvavio.pdf.pay.core.log;

import android.util.Log;

/**
 * Log and settings of the pay channel: the pay mode (environment) and the channel name that
 * PayManager configures.
 */
public class PayLogger {

    private static final String TAG = "PaySdk";

    /** Pay environment; 1 is production. */
    public static int PAY_MODE = 1;

    public static String channel;

    public static void setPayMode(int payMode) {
        PAY_MODE = payMode;
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
