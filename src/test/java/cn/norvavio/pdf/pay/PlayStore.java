package cn.norvavio.pdf.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.pelveno.host.server.AppServers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Play store as a test sets it up through the billing stand-in's own hooks: the products it
 * sells (the fill &amp; sign subscriptions and the font package), and a purchase only when a test
 * asks for one. Also reads the pay server's orders of a user.
 */
public final class PlayStore {

    private PlayStore() {
    }

    private static SkuDetails product(String id, String type, String price, long micros) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\",\"title\":\"" + id + "\"}");
    }

    /** The store sells the fill & sign plans and the font package; it holds no purchase. */
    public static void sellsThePlans() throws JSONException {
        BillingClient.setTestSkuDetails(Arrays.asList(
                product("fillsign_monthly_trial", "subs", "$9.99", 9990000),
                product("fillsign_monthly", "subs", "$9.99", 9990000),
                product("fillsign_annual", "subs", "$59.99", 59990000),
                product("fillsign_annual_offer", "subs", "$35.99", 35990000),
                product("classic", "inapp", "$1.99", 1990000)));
        BillingClient.setTestPurchases(Collections.emptyList());
    }

    /**
     * The store holds a purchase of the product, made at the given time; one not yet acknowledged
     * is left over from a purchase the app did not finish.
     */
    public static void holds(String productId, long purchaseTime, boolean autoRenewing, boolean acknowledged)
            throws JSONException {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-" + productId
                + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"acknowledged\":" + acknowledged + ","
                + "\"autoRenewing\":" + autoRenewing + "}", "signature"));
        BillingClient.setTestPurchases(purchases);
    }

    /** The pay server's orders of the seed signer (user 100001), as JSON. */
    public static String orders(AppServers servers) {
        Request request = new Request.Builder().url(servers.url() + "/v1/pay/queryOrder?userid=100001").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
