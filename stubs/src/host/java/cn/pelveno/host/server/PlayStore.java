package cn.pelveno.host.server;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the pay server asks the store when it verifies a purchase: the purchases the store holds.
 * The default one asks the Google Play Billing stand-in of the app, which holds nothing unless a
 * test's own call put purchases there; when it can't be asked (no Android main looper, as outside
 * Robolectric) the answer is no purchases.
 */
public interface PlayStore {

    /** A purchase as the store reports it. */
    final class StorePurchase {
        public final String sku;
        public final String token;
        public final long purchaseTime;
        public final boolean purchased;
        public final boolean autoRenewing;
        /** The account id the billing flow was given (the pay order id); null when none. */
        public final String accountId;

        public StorePurchase(String sku, String token, long purchaseTime, boolean purchased, boolean autoRenewing,
                             String accountId) {
            this.sku = sku;
            this.token = token;
            this.purchaseTime = purchaseTime;
            this.purchased = purchased;
            this.autoRenewing = autoRenewing;
            this.accountId = accountId;
        }
    }

    /** The purchases held of type "inapp" or "subs". */
    List<StorePurchase> purchases(String type);

    /** The app's Google Play Billing stand-in. */
    final class Billing implements PlayStore {
        private BillingClient client;

        @Override
        public synchronized List<StorePurchase> purchases(String type) {
            try {
                if (client == null || !client.isReady()) {
                    client = BillingClient.newBuilder(null).setListener((result, purchases) -> { }).build();
                    client.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                        }
                    });
                }
                Purchase.PurchasesResult result = client.queryPurchases(type);
                if (result == null || result.getResponseCode() != 0 || result.getPurchasesList() == null) {
                    return Collections.emptyList();
                }
                List<StorePurchase> list = new ArrayList<>();
                for (Purchase purchase : result.getPurchasesList()) {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    String accountId = json.optString("obfuscatedAccountId", json.optString("accountId", ""));
                    list.add(new StorePurchase(purchase.getSku(), purchase.getPurchaseToken(), purchase.getPurchaseTime(),
                            purchase.getPurchaseState() == 1, json.optBoolean("autoRenewing", true),
                            accountId.isEmpty() ? null : accountId));
                }
                return list;
            } catch (Exception | LinkageError e) {
                client = null;
                return Collections.emptyList();
            }
        }
    }
}
