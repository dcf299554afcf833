/*
 * Lists the Google Play purchase steps the pay screens call, each answering through its own
 * listener. An order comes from purchaseProduct, and its OrderResponse feeds launchPurchaseFlow.
 * Records from queryProductList are the UnconsumedRecord values consumePurchase takes.
 */
package cn.norvavio.pdf.pay.callback.google.api;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.pay.callback.google.billing.listener.ConsumeListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.CreateOrderListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.LaunchPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.QueryPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.UnconsumedRecordListener;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.model.PayItem;

/**
 * Google Play purchases as the pay screens use them: products, orders, the billing flow and the
 * consumption of earlier purchases.
 */
public interface GooglePayService {

    /**
     * Creates an order for the item; the CreateOrderListener receives the server's OrderResponse.
     */
    void purchaseProduct(Context context, String wpsUserId, PayItem payItem, CreateOrderListener listener);

    /**
     * Needs the OrderResponse delivered by purchaseProduct and an Activity to show the store's
     * purchase flow from.
     */
    void launchPurchaseFlow(Activity activity, OrderResponse orderInfo, String wpsUserId, PayItem payItem,
                            LaunchPurchaseListener listener);

    void queryOrderInfo(Context context, PayItem payItem, QueryPurchaseListener listener);

    void queryProductList(Context context, UnconsumedRecordListener listener);

    /**
     * Takes one record reported through queryProductList's listener.
     */
    void consumePurchase(Context context, String wpsUserId, UnconsumedRecord item, ConsumeListener listener);

    boolean isPlayServicesAvailable(Context context);

    /**
     * Ends the service's use of its resources.
     */
    void release();
}
