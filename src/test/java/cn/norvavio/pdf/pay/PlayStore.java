package cn.norvavio.pdf.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.pelveno.host.server.AppServers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Play store as a test sets it up: the store and Play services installed on the device, and
 * through the billing stand-in's own hooks the products it sells (the fill &amp; sign subscriptions
 * and the font package), and a purchase only when a test asks for one. Also reads the pay server's
 * orders of a user.
 */
public final class PlayStore {

    private PlayStore() {
    }

    private static SkuDetails product(String id, String type, String price, long micros) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\",\"title\":\"" + id + "\"}");
    }

    /**
     * The store sells the fill & sign plans and the font package; it holds no purchase. The store
     * and Play services are on the device (the Play services library asks for both).
     */
    public static void sellsThePlans() throws Exception {
        installed();
        BillingClient.setTestSkuDetails(Arrays.asList(
                product("fillsign_monthly_trial", "subs", "$9.99", 9990000),
                product("fillsign_monthly", "subs", "$9.99", 9990000),
                product("fillsign_annual", "subs", "$59.99", 59990000),
                product("fillsign_annual_offer", "subs", "$35.99", 35990000),
                product("classic", "inapp", "$1.99", 1990000)));
        BillingClient.setTestPurchases(Collections.emptyList());
    }

    /**
     * Installs Play services and the Play store, signed with the certificate that the Play services
     * library (16.0.1) holds for Google's own apps and checks them against.
     */
    private static void installed() throws ReflectiveOperationException {
        Field known = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        known.setAccessible(true);
        Object certificate = ((Object[]) known.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(certificate));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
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
