/*
 * Drives the purchase flow for the UI on top of GooglePayManager and turns billing callbacks into
 * PayStateListener and ResultCallback events. startPurchase stores the item and the activity,
 * consumes any unconsumed purchases, and creates an order only when none are left;
 * onPurchaseResult then launches the billing flow for that order. onResume does the same consume
 * step without ordering. queryProducts requests purchase info for each cached sku and reports each
 * answer to the state listener. The state listener may be null, while onProductDetails uses
 * resultCallback without a null check.
 */
package cn.norvavio.pdf.pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.cache.SkuListLoader;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.callback.PurchaseFlowListener;
import cn.norvavio.pdf.pay.callback.ResultCallback;
import cn.norvavio.pdf.pay.callback.google.billing.listener.ConsumeListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.CreateOrderListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.QueryPurchaseListener;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseQueryResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;

import java.lang.ref.SoftReference;
import java.util.List;

public class PayController implements ConsumeListener, CreateOrderListener, QueryPurchaseListener, PurchaseFlowListener {

    private GooglePayManager payManager;
    /**
     * Item from the latest startPurchase; it is read again when the order is created and when the
     * billing flow is launched.
     */
    private PayItem pendingItem;
    /**
     * Soft reference so the activity can still be collected; if it is gone when the order returns,
     * the flow is not launched and no listener fires.
     */
    private SoftReference<Activity> activityRef;
    private ResultCallback resultCallback;
    private PayStateListener stateListener;

    public PayController(boolean isDebug) {
        payManager = new GooglePayManager(isDebug);
    }

    /**
     * Copies the billing sku detail into the app's ProductInfo field by field, keeping the micros
     * price amounts as given.
     */
    private ProductInfo toProductInfo(SkuDetail source) {
        ProductInfo target = new ProductInfo();
        target.setSku(source.getSku());
        target.setDescription(source.getDescription());
        target.setOriginalPriceAmountMicros(source.getOriginalPriceAmountMicros());
        target.setPrice(source.getPrice());
        target.setIntroductoryPrice(source.getIntroductoryPrice());
        target.setPriceAmountMicros(source.getPriceAmountMicros());
        target.setPriceCurrencyCode(source.getPriceCurrencyCode());
        target.setTitle(source.getTitle());
        target.setIntroductoryPriceAmountMicros(source.getIntroductoryPriceAmountMicros());
        return target;
    }

    /**
     * A purchase needs a pending item with a sku name, otherwise nothing happens and no listener
     * fires. Unconsumed records are consumed first. With none left, a resume check (isFirst)
     * reports success, while a purchase goes on to create an order.
     */
    private void restorePurchases(Activity activity, boolean isFirst) {
        if (payManager != null) {
            if (isFirst || (pendingItem != null && !TextUtils.isEmpty(pendingItem.skuName))) {
                // The activity is used only for this readiness check; the consume and purchase
                // calls below use the application context.
                payManager.queryProductList(activity, (code, message, records) -> {
                    if (code == 0) {
                        if (records != null && !records.isEmpty()) {
                            // Each record is consumed on its own, and each reply calls
                            // onConsumeResult. With two leftover records the listener hears twice,
                            // and no order is placed on this call even during a purchase.
                            for (UnconsumedRecord record : records) {
                                payManager.consumePurchase(ShareApplication.getInstance(), CloudPrefs.getInstance().getAccountEmail(), record, PayController.this);
                            }
                        } else if (isFirst) {
                            if(stateListener != null) stateListener.onPaySuccess();
                        } else {
                            // The account email serves as the user id for the new order; the reply
                            // comes back in onPurchaseResult.
                            String userId = CloudPrefs.getInstance().getAccountEmail();
                            payManager.purchaseProduct(ShareApplication.getInstance(), userId, pendingItem, this);
                        }
                    }else {
                        // A failed query reports its code, and neither consuming nor ordering
                        // happens.
                        if (stateListener != null) stateListener.onPayError(code);
                    }
                });
            }
        }
    }
    /**
     * Each cached sku is queried as a PayItem with sku type 2, and every reply reaches
     * onQueryResult, so the state listener hears once per sku. Nothing is queried for a null or
     * empty list.
     */
    private void queryAllProducts(Context context) {
        List<SkuItem> list = SkuListLoader.getSkuList();
        if(list != null && list.size() > 0) {
            for (SkuItem product : list) {
                PayItem item = new PayItem(product.getSkuId(), product.getSkuName(), 2);
                payManager.queryOrderInfo(context, item,  PayController.this);
            }
        }
    }

    public GooglePayManager getPayManager() {
        return payManager;
    }
    @Override
    public void onConsumeResult(int code, String message, ConsumeResult consumeRecord) {
        if (code == 0) {
            if (stateListener != null) stateListener.onPaySuccess();
        } else {
            if(stateListener != null) stateListener.onPayError(code);
        }
    }

    @Override
    public void onQueryResult(int code, String message, PurchaseQueryResult record) {
        if (code == 0) {
            if (stateListener != null) stateListener.onPaySuccess();
        } else {
            if(stateListener != null) stateListener.onPayError(code);
        }
    }

    @Override
    public void onProductDetails(int code, String message, SkuDetail details) {
        if (code == 0) {
            resultCallback.onSuccess(code, message, toProductInfo(details));
        } else {
            resultCallback.onError(code, message);
        }
    }

    /**
     * Restores: consumes leftover records and never places a new order.
     */
    public void onResume(Activity activity) {
        if (stateListener != null) stateListener.onRestoreStart();
        restorePurchases(activity, true);
    }

    /**
     * The activity and item are stored before restorePurchases because its purchase branch reads
     * pendingItem and onPurchaseResult later reads activityRef.
     */
    public void startPurchase(Activity activity, PayItem payItem) {
        activityRef = new SoftReference<>(activity);
        pendingItem = payItem;
        if (stateListener != null) stateListener.onPayStart();
        restorePurchases(activity, false);
    }

    public void runIfReady(Context context, Runnable runnable) {
        if (!payManager.isConnected()) {
            payManager.runWhenReady(context, runnable);
        }
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setStateListener(PayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onPurchaseResult(OrderResponse orderResponse) {
        // Code 0 means the order was created; the launch reads pendingItem at this point, so it
        // uses the item from the most recent startPurchase.
        if (orderResponse.getCode() == 0) {
            if (activityRef != null && activityRef.get() != null) {
                payManager.launchPurchaseFlow(activityRef.get(), orderResponse, CloudPrefs.getInstance().getAccountEmail(), pendingItem, this);
            }
        } else {
            if( stateListener != null) stateListener.onPayError(orderResponse.getCode());
        }
    }

    public boolean isPlayServicesAvailable(Context context) {
        return payManager.isPlayServicesAvailable(context);
    }

    public void release() {
        if (payManager != null) {
            payManager.release();
        }
    }

    /**
     * When disconnected, the product query starts from the connect callback; queryAllProducts then
     * sends each query through ensureReady, which checks the connection again.
     */
    public void queryProducts(Context context) {
        if (!payManager.isConnected()) {
            payManager.connect(context, (code, message) -> queryAllProducts(context));
        } else {
            queryAllProducts(context);
        }
    }
}
