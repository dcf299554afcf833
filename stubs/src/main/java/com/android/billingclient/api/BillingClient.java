// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). There is no Play
// store on the host, so nothing is ever paid for: the connection comes up, but the store knows no
// products (SKU queries answer OK with an empty list) and owns no purchases.
// Only a test's own call may change that, through the static test hooks setTestSkuDetails and
// setTestPurchases: the products and purchases given there are what the store then reports, and a
// billing flow for a SKU with a test purchase completes with that purchase (any other flow is
// cancelled by the user). Callbacks arrive on the main thread, as with the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int DEVELOPER_ERROR = 5;
    private static final int SERVICE_DISCONNECTED = -1;

    private static final List<SkuDetails> testSkuDetails = new ArrayList<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the products the stand-in store reports. Pass an empty list to clear. */
    public static void setTestSkuDetails(List<SkuDetails> skuDetails) {
        synchronized (testSkuDetails) {
            testSkuDetails.clear();
            testSkuDetails.addAll(skuDetails);
        }
    }

    /** Test hook: the purchases the stand-in store reports as owned. Pass an empty list to clear. */
    public static void setTestPurchases(List<Purchase> purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            testPurchases.addAll(purchases);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (testSkuDetails) {
            for (SkuDetails details : testSkuDetails) {
                if (params.getSkusList().contains(details.getSku())
                        && (params.getSkuType() == null || params.getSkuType().equals(details.getType()))) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK, ""), found));
    }

    /** Synchronous, like the real call; the owned test purchases of the given SKU type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (skuType.equals(typeOf(purchase.getSku()))) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(OK, ""), owned);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        SkuDetails details = params.getSkuDetails();
        if (details == null) {
            return new BillingResult(DEVELOPER_ERROR, "SKU details are required");
        }
        if (typeOf(details.getSku()) == null) {
            return new BillingResult(ITEM_UNAVAILABLE, "Item is not available for purchase");
        }
        final Purchase purchase = findPurchase(details.getSku());
        if (listener != null) {
            post(() -> {
                if (purchase != null) {
                    listener.onPurchasesUpdated(new BillingResult(OK, ""), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled"), null);
                }
            });
        }
        return new BillingResult(OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult result = finish(params.getPurchaseToken(), true);
        post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result = finish(params.getPurchaseToken(), false);
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private BillingResult finish(String token, boolean consume) {
        if (!ready) {
            return disconnected();
        }
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getPurchaseToken().equals(token)) {
                    if (consume) {
                        testPurchases.remove(purchase);
                    }
                    return new BillingResult(OK, "");
                }
            }
        }
        return new BillingResult(8, "Item is not owned by the user");
    }

    private static Purchase findPurchase(String sku) {
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static String typeOf(String sku) {
        synchronized (testSkuDetails) {
            for (SkuDetails details : testSkuDetails) {
                if (details.getSku().equals(sku)) {
                    return details.getType();
                }
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return new BillingResult(SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
