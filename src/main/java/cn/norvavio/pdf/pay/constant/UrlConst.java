package cn.norvavio.pdf.pay.constant;

import cn.norvavio.pdf.share.network.http.DebugServerInterceptor;
import okhttp3.HttpUrl;

/**
 * Addresses of the pay, permit and font servers. Which server is used follows the debug server
 * switch: "release" (the default), "pre" or "test" (the test server whose address is set in
 * DebugServerInterceptor; release while none is set).
 */
public class UrlConst {

    private static final String RELEASE = "release";
    private static final String PRE = "pre";

    /**
     * The stored server choice of the debug settings screen.
     */
    public static class DebugServerHost {

        public static String getHost() {
            return DebugServerInterceptor.getHost();
        }

        public static void setHost(String host) {
            DebugServerInterceptor.setHost(host);
        }
    }

    private static String host(String release, String pre) {
        HttpUrl test = DebugServerInterceptor.testServer();
        if (test != null) {
            return test.scheme() + "://" + test.host() + ":" + test.port();
        }
        return PRE.equals(DebugServerHost.getHost()) ? pre : release;
    }

    private static String billingHost() {
        return host("https://billing.example", "https://pre.billing.example");
    }

    private static String permitHost() {
        return host("https://entitlements.example", "https://pre.entitlements.example");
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
            return host("https://fonts.example", "https://pre.fonts.example") + "/v1/font/queryFontList";
        }
    }
}
