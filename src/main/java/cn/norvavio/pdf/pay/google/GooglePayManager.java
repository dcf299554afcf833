/*
 * Wraps a Google Play billing processor and builds the order, verify and consume requests it
 * needs. The constructor configures the shared PayManager with the app id, client key, pay mode
 * and build type, then obtains the "GP" processor that every later call uses. Public operations go
 * through ensureReady, which drops the call when there is no processor or Play services is
 * unusable, connects first when needed, and otherwise runs the work at once. Order requests carry
 * a JSON extra-info blob holding the sku name, vip id and AppsFlyer id, plus the region stored in
 * CloudPrefs.
 */
package cn.norvavio.pdf.pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.callback.PayAppConfig;
import cn.norvavio.pdf.pay.callback.google.api.GooglePayService;
import cn.norvavio.pdf.pay.callback.google.billing.listener.ConnectListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.ConsumeListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.CreateOrderListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.LaunchPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.QueryPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.UnconsumedRecordListener;
import cn.norvavio.pdf.pay.googlepay.PayManager;
import cn.norvavio.pdf.pay.callback.google.billing.manager.processor.PayProcessor;
import cn.norvavio.pdf.pay.core.log.PayLogger;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.CreateOrderRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseQuery;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.VerifyRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.BundleInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.OrderItem;
import cn.norvavio.pdf.pay.data.PayExtraInfo;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.appsflyer.AppsFlyerTracker;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class GooglePayManager implements GooglePayService {

    private PayProcessor payClient;

    /**
     * PayManager is configured before the processor is created from it; isDebug only chooses
     * between the "debug" and "release" build types.
     */
    GooglePayManager(boolean isDebug) {
        PayConfig payConfig = new PayConfig.Builder()
                .setAppId(PayAppConfig.getInstance().getAppId())
                .setClientKey(PayAppConfig.getInstance().getClientKey())
                .setPayMode(PayLogger.PAY_MODE)
                .setBuildType(isDebug ? "debug" : "release")
                .build();
        PayManager.getInstance().configure(payConfig);
        payClient = PayManager.getInstance().createProcessor("GP");
        // Runs after the processor is created, so the channel is set on a PayManager that is
        // already configured.
        initUserId();
    }

    /**
     * Produces one order line for the item's sku with quantity 1; the bundle info built from the
     * package name, sku type and sku name is sent as a string in the last argument.
     */
    private CreateOrderRequest buildOrderRequest(String wpsUserId, PayItem payItem) {
        PayExtraInfo info = new PayExtraInfo();
        info.setThirdSkuName(payItem.skuName);
        info.setOneTimePayVipId(payItem.vipId);
        info.setAppsFlyerId(AppsFlyerTracker.INSTANCE.getAppsFlyerUid(ShareApplication.getInstance()));
        String infoJson = GsonHolder.getGson().toJson(info);

        List<OrderItem> items = new ArrayList<>();
        items.add(new OrderItem(0L, payItem.skuType, payItem.skuId, 1));
        BundleInfo bundleId = new BundleInfo(ShareApplication.getInstance().getPackageName(), String.valueOf(payItem.skuType), payItem.skuName);

        // Besides the order lines, the request carries the app version code, fixed platform and
        // pay-channel strings, the extra-info JSON and the stored region.
        return new CreateOrderRequest(wpsUserId, PayAppConfig.getInstance().getAppId(), ShareApplication.getInstance().getPackageName(),
                DisplayUtils.getVersionCode(ShareApplication.getInstance()), "ANDROID_GOOGLE_PAY", "ANDROID", infoJson, CloudPrefs.getInstance().getWpsRegion(),
                items, bundleId.toString());
    }

    /**
     * Takes the href of the first link in the order response, so the response needs at least one
     * link or get(0) throws.
     */
    private VerifyRequest buildVerifyRequest(OrderResponse order, String wpsUserId, PayItem payItem) {
        return new VerifyRequest(payItem.skuType, payItem.skuId, order.getLinks().get(0).getHref(),
                order.getOrderId(), wpsUserId, CloudPrefs.getInstance().getWpsRegion());
    }

    /**
     * Copies the product id, type, token and purchase time from the unconsumed record and pairs
     * them with the given user id.
     */
    private ConsumeRequest buildConsumeRequest(String wpsUserId, UnconsumedRecord item) {
        return new ConsumeRequest(wpsUserId, item.getProductId(), item.getProductType(),
                item.getToken(), item.getPurchaseTime());
    }

    /**
     * Returns silently when there is no processor or Play services is unusable, so the work never
     * runs and its listener is never called. When disconnected, the work runs only if connect
     * reports code 0, and it is posted to the front of the main thread queue; when already
     * connected it runs at once on the caller's thread.
     */
    private void ensureReady(Context context, Runnable runnable) {
        if (payClient == null) return;
        if (!isPlayServicesAvailable(context)) return;

        if (!payClient.isConnected()) {
            payClient.connect(context, (code, message) -> {
                if(code== 0) MainThreadHandler.getInstance().postAtFrontOfQueue(runnable);
            });
        }else {
            runnable.run();
        }
    }

    private void queryPurchase(PayItem payItem, QueryPurchaseListener queryCallback) {
        PurchaseQuery queryModel =
                new PurchaseQuery(payItem.skuType, payItem.skuId);
        // Callers reach this through queryOrderInfo, which has already ensured a connection.
        payClient.queryPurchase(queryModel, queryCallback);
    }
    public void release() {
        if (payClient != null) {
            payClient.release();
        }
    }

    public void launchPurchaseFlow(Activity activity, OrderResponse orderInfo , String wpsUserId, PayItem payItem, LaunchPurchaseListener listener) {
        // The verify request is built inside the runnable, so it is only built once the connection
        // is ready.
        ensureReady(activity, () -> payClient.launchPurchase(activity, buildVerifyRequest(orderInfo, wpsUserId, payItem), listener));
    }

    /**
     * Reads the stored region, not a user id, and passes it to PayManager as the channel only when
     * it is non-empty.
     */
    private void initUserId() {
        String userId = CloudPrefs.getInstance().getWpsRegion();
        if (!TextUtils.isEmpty(userId)) {
            PayManager.getInstance().setChannel(userId);
        }
    }

    /**
     * Uses payClient without the null check that ensureReady makes, so it needs a processor to
     * exist.
     */
    public Boolean isConnected() {
        return payClient.isConnected();
    }

    /**
     * Connects directly, skipping the Play services check that ensureReady makes.
     */
    void connect(Context context, ConnectListener listener) {
        payClient.connect(context, listener);
    }

    public void queryProductList(Context context, UnconsumedRecordListener listener) {
        ensureReady(context, () -> payClient.queryProductList(listener));
    }

    public void queryOrderInfo(Context context, PayItem payItem, QueryPurchaseListener listener) {
        ensureReady(context, () -> queryPurchase(payItem, listener));
    }

    public void consumePurchase(Context context, String wpsUserId, UnconsumedRecord item, ConsumeListener listener) {
        ensureReady(context, ()->payClient.consume(buildConsumeRequest(wpsUserId, item), listener));
    }

    public void purchaseProduct(Context context, String wpsUserId, PayItem payItem, CreateOrderListener listener) {
        ensureReady(context, ()->payClient.purchase(buildOrderRequest(wpsUserId, payItem), listener));
    }

    public boolean isPlayServicesAvailable(Context context) {
        // GoogleApiAvailability returns 0, its success code, only when Play services is present
        // and usable.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /**
     * Lets callers run their own work through the same no-processor, Play-services and connection
     * checks.
     */
    public void runWhenReady(Context context, Runnable runnable) {
        ensureReady(context, runnable);
    }
}
