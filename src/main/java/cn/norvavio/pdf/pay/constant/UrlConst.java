package cn.norvavio.pdf.pay.constant;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.share.ShareApplication;

/**
 * Addresses of the pay, permit and font servers. Which server is used follows the debug server
 * switch: "release" (the default), "pre" or "test" (a server on this machine's loopback).
 */
public class UrlConst {

    private static final String RELEASE = "release";
    private static final String PRE = "pre";
    private static final String TEST = "test";

    /** The test servers all run on loopback, each on its own port. */
    private static final String TEST_HOST = "http://127.0.0.1";

    /**
     * The stored server choice of the debug settings screen.
     */
    public static class DebugServerHost {
        private static final String PREFS = "debug_server_host";
        private static final String KEY_HOST = "host";

        private static SharedPreferences prefs() {
            return ShareApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public static String getHost() {
            return prefs().getString(KEY_HOST, RELEASE);
        }

        public static void setHost(String host) {
            prefs().edit().putString(KEY_HOST, host).apply();
        }
    }

    private static String host(String release, String pre, int testPort) {
        String host = DebugServerHost.getHost();
        if (TEST.equals(host)) {
            return TEST_HOST + ":" + testPort;
        }
        return PRE.equals(host) ? pre : release;
    }

    private static String billingHost() {
        return host("https://billing.example", "https://pre.billing.example", 8781);
    }

    private static String permitHost() {
        return host("https://entitlements.example", "https://pre.entitlements.example", 8782);
    }

    /**
     * True while a debug pay server (pre or test) is chosen, so the pay channel runs in debug.
     */
    public static boolean getPayUrl() {
        return !RELEASE.equals(DebugServerHost.getHost());
    }

    public static class PayUrls {
        public static String getPurchaseConfigUrl() {
            return billingHost() + "/v1/pay/queryPurchaseConfig";
        }

        public static String getProductListUrl() {
            return billingHost() + "/v1/pay/queryProductList";
        }

        public static String getCreateOrderUrl() {
            return billingHost() + "/v1/pay/createOrder";
        }

        public static String getRetryOrderUrl() {
            return billingHost() + "/v1/pay/retryOrder";
        }

        public static String getPaytmSkuDetailUrl() {
            return billingHost() + "/v1/paytm/skuDetail";
        }

        public static String getPaytmOrderUrl() {
            return billingHost() + "/v1/paytm/createOrder";
        }
    }

    public static class PermitUrls {
        /** Takes the user id, then the product type. */
        public static String getPostProductUrl() {
            return permitHost() + "/permits/product?uid=%s&productType=%s";
        }

        /** Takes the user id, then the permit type. */
        public static String getCheckUrl() {
            return permitHost() + "/permits/check?uid=%s&permitType=%s";
        }
    }

    public static class Font {
        public static String getFontListUrl() {
            return host("https://fonts.example", "https://pre.fonts.example", 8783) + "/v1/font/queryFontList";
        }
    }
}
