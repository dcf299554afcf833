/*
 * Runs Google Play Billing purchases for the pay SDK. It connects a BillingClient, looks up
 * product details, opens the Play payment screen, and then either sends one-time orders on to a
 * confirm URL or acknowledges subscriptions. Each step reads request and order objects held by
 * BasePayProcessor (purchaseRequest, skuRequest, verifyRequest and their order objects) and
 * reports through the notify methods, using negative codes on failure. Every billing call needs a
 * ready client, so initConnection must succeed first; otherwise methods report -2 (never built) or
 * -3 (not connected). handleDelivery and handleRetry act on later results by consuming or
 * acknowledging the purchase token.
 */
package cn.norvavio.pdf.pay.googlepay;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.DeliveryResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.OrderRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.PayOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.RetryResult;
import cn.norvavio.pdf.pay.core.google.billing.googlepay.base.BasePayProcessor;
import cn.norvavio.pdf.pay.core.log.PayLogger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so code outside this package cannot construct it directly;
 * PayManager.createProcessor returns it typed as BasePayProcessor. It registers itself as the
 * BillingClient purchase listener in initConnection.
 */
class GooglePayProcessor extends BasePayProcessor implements PurchasesUpdatedListener {

    /**
     * BillingClient, 与google的billing服务相连接，发送各种请求
     */
    private BillingClient billingClient;

    /**
     * 拉起支付之后，BillingClient 会回调此方法，
     * <p> resultCode:
     * <ul>
     * <li>-6：用户取消购买过程</li>
     * <li>-7: 内购时，用户已经购买该商品</li>
     * <li>-8: 订阅时，用户已经订阅该商品</li>
     * <li>-9：购买失败</li>
     * </ul></p>
     *
     * @param billingResult 购买结果
     * @param list 有可能为null, 包含本次购买的订单
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Logged before any check, so updates that arrive with no active request still leave a
        // trace.
        PayLogger.debug(
                "onPurchasesUpdated => " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage()
                        + ", purchases size= " + (list == null ? 0 : list.size()));
        // The failure codes and the product type below come from purchaseRequest, so without it
        // the update is only logged.
        if (purchaseRequest != null) {
            // 0 is BillingClient OK. Each purchase is handled on its own, so one update with
            // several purchases can produce several pay results.
            if (billingResult.getResponseCode() == 0) {
                if (list == null) {
                    // An OK result with a null list returns without sending any pay result.
                    return;
                }
                for (Purchase purchase : list) {
                    PayLogger.debug("onPurchasesUpdated => purchase : " + purchase.getOriginalJson());
                    handlePurchase(purchase);
                }
            } else {
                // Any failure other than cancel or already-owned keeps this default of -9.
                int code = -9;
                String msg = "user purchase failed";
                // 1 is the billing library's USER_CANCELED response.
                if (billingResult.getResponseCode() == 1) {
                    code = -6;
                    msg = "user canceled purchase";
                } else if (billingResult.getResponseCode() == 7) {
                    // 7 is ITEM_ALREADY_OWNED; the code depends on the request's product type.
                    // Example: an owned subscription (type 2) gives -8, and an owned one-time
                    // product (type 1) gives -7.
                    if (purchaseRequest.getProductType() == 2) {
                        code = -8;
                        msg = "user had sub this product";
                    } else if (purchaseRequest.getProductType() == 1) {
                        code = -7;
                        msg = "user had purchase this product";
                    } else {
                        // An already-owned response for any other product type returns without
                        // notifying.
                        return;
                    }
                }
                notifyPayResult(code, msg);
            }

        } else {
            PayLogger.error("onPurchasesUpdated => purchaseRequest is null");
        }
    }

    /**
     * 先查询 SkuDetails，得到 SkuDetails 后再拉起支付
     */
    @Override
    protected void startPurchaseFlow() {
        // Starts as -2 for a client that was never built, and becomes -3 if the client exists but
        // is not ready.
        int code = -2;
        String msg = "pay sdk need init google pay connection";
        if (billingClient != null) {
            if (billingClient.isReady()) {
                 // The purchase continues asynchronously from here; its outcome arrives later
                 // through the callbacks, not through this method.
                 querySkuThenPurchase();
                return;
            }
            code = -3;
            msg = "pay sdk miss google pay connection";
        }
        notifyPayResult(code, msg);
    }

    /**
     * 查询skuDetail
     * querySkuDetailsAsync 是一个异步方法，一旦结果可用，就会调用回调。
     */
    @Override
    protected void querySkuDetail() {
        PayLogger.debug("querySkuDetail => start");
        // Unlike startPurchaseFlow, a built but unready client also reports -2 here.
        if (billingClient != null && billingClient.isReady()) {

            //本方法的作用是使用回调来异步查询订阅或内购商品
            SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {

                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    if (billingResult.getResponseCode() == 0) {
                        // Exactly one product ID is queried, so only the first entry is copied
                        // into the inherited skuDetail. A null or empty list reports -4.
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            skuDetail.setSku(skuDetailsList.get(0).getSku());
                            skuDetail.setType(skuDetailsList.get(0).getType());
                            skuDetail.setPrice(skuDetailsList.get(0).getPrice());
                            skuDetail.setPriceAmountMicros(skuDetailsList.get(0).getPriceAmountMicros());
                            skuDetail.setPriceCurrencyCode(skuDetailsList.get(0).getPriceCurrencyCode());
                            skuDetail.setOriginalPrice(skuDetailsList.get(0).getOriginalPrice());
                            skuDetail.setOriginalPriceAmountMicros(skuDetailsList.get(0).getOriginalPriceAmountMicros());
                            skuDetail.setTitle(skuDetailsList.get(0).getTitle());
                            skuDetail.setDescription(skuDetailsList.get(0).getDescription());
                            skuDetail.setSubscriptionPeriod(skuDetailsList.get(0).getSubscriptionPeriod());
                            skuDetail.setFreeTrialPeriod(skuDetailsList.get(0).getFreeTrialPeriod());
                            skuDetail.setIntroductoryPrice(skuDetailsList.get(0).getIntroductoryPrice());
                            skuDetail.setIntroductoryPriceAmountMicros(skuDetailsList.get(0).getIntroductoryPriceAmountMicros());
                            skuDetail.setIntroductoryPricePeriod(skuDetailsList.get(0).getIntroductoryPricePeriod());
                            skuDetail.setIntroductoryPriceCycles(skuDetailsList.get(0).getIntroductoryPriceCycles());
                            skuDetail.setIconUrl(skuDetailsList.get(0).getIconUrl());
                            // The whole list is serialized with fastjson only for the debug log.
                            PayLogger.debug("querySkuDetail => " + com.alibaba.fastjson.JSON.toJSONString(skuDetailsList));
                            // Sent only after every field is copied, so a listener reading
                            // skuDetail sees the complete product.
                            notifySkuResult(0, "success");
                        } else {
                            notifySkuResult(-4, "can't find sku info");
                        }

                    } else {
                        // -1 carries the billing library's own debug message.
                        notifySkuResult(-1, billingResult.getDebugMessage());
                    }
                }
            };

            //设置要查询的商品 ID 和商品类型
            SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
            List<String> skuList = new ArrayList<>();
            // The query always holds a single ID, from skuRequest.
            skuList.add(skuRequest.getProductId());
            skuParams.setSkusList(skuList);
            // Type 1 queries "inapp"; any other value, including 2, queries "subs".
            if (skuRequest.getProductType() == 1) {
                skuParams.setType("inapp");
            } else {
                skuParams.setType("subs");
            }
            billingClient.querySkuDetailsAsync(skuParams.build(), skuDetailsResponseListener);
        } else {
            // A missing or unready client reports -2 here without trying to reconnect.
            notifySkuResult(-2, "pay sdk need init google pay connection");
        }
    }

    /**
     * 查询历史购买丢失的消耗型商品的订单
     */
    @Override
    protected void queryUnconsumedRecords() {
        PayLogger.debug("queryUnconsumedRecords => start");
        // Filled on the background thread and handed over whole in the message bundle, which needs
        // the ArrayList type for putParcelableArrayList.
        final ArrayList<UnconsumedRecord> unconsumedList = new ArrayList<>();

        // Checked on the calling thread before the worker starts, so an unready client fails at
        // once with a null list.
        if (billingClient == null || !billingClient.isReady()) {
            notifyUnconsumed(-2, "pay sdk need init google pay connection", null);
            return;
        }

        // queryPurchases returns its result directly instead of through a listener. Both lookups
        // therefore run on a new thread, and the list is posted to handler rather than reported
        // through a notify callback.
        new Thread() {

            public void run() {
                // inapp
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                // A null result, a non-OK code or a null list adds nothing, and the query still
                // goes on to subscriptions.
                if (purchasesResult != null && purchasesResult.getBillingResult() != null) {
                    if (purchasesResult.getBillingResult().getResponseCode() == 0) {
                        if (purchasesResult.getPurchasesList() != null) {
                            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                                PayLogger.debug("queryUnconsumedRecords => " + purchase.getOriginalJson());
                                // Every in-app purchase returned is recorded with type 1; no
                                // acknowledged check applies here.
                                unconsumedList.add(new UnconsumedRecord(purchase.getSku(),
                                        purchase.getPurchaseToken(), purchase.getPurchaseTime(), 1));
                            }
                        }
                    }
                }

                // subs
                Purchase.PurchasesResult purchasesResultSubscription = billingClient.queryPurchases("subs");
                if (purchasesResultSubscription != null && purchasesResultSubscription.getBillingResult() != null) {
                    if (purchasesResultSubscription.getBillingResult().getResponseCode() == 0) {
                        if (purchasesResultSubscription.getPurchasesList() != null) {
                            for (Purchase purchase : purchasesResultSubscription.getPurchasesList()) {
                                PayLogger.debug("queryUnconsumedRecords => " + purchase.getOriginalJson());
                                // Only subscriptions not yet acknowledged are recorded, with type
                                // 2. Acknowledged ones are logged and skipped.
                                if (!purchase.isAcknowledged()) {
                                    unconsumedList.add(new UnconsumedRecord(purchase.getSku(),
                                            purchase.getPurchaseToken(), purchase.getPurchaseTime(), 2));
                                }
                            }
                        }
                    }
                }

                // The message uses what = 3 and carries the list under "historyList", even when
                // the list is empty. With no handler the list is only logged and no result is
                // delivered.
                if (handler != null) {
                    Message message = new Message();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("historyList", unconsumedList);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }  else {
                    PayLogger.debug("queryUnconsumedRecords => mHandler is null");
                }
            }
        }.start();

    }

    /**
     * Re-checks a stored order from verifyRequest. It looks up the product, fills price, currency,
     * period and timestamp on verifyOrder, then acknowledges a subscription token directly or
     * passes a one-time order to submitOrder.
     */
    @Override
    protected void queryAndVerifyOrder() {
        // Like the other queries, this needs a ready client and reports -2 without reconnecting.
        if (billingClient == null || !billingClient.isReady()) {
            notifyVerifyResult(-2, "pay sdk need init google pay connection");
            return;
        }
        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(verifyRequest.getProductId());
        skuParams.setSkusList(skuList);
        // Same mapping as querySkuDetail: type 1 is "inapp", and everything else is "subs".
        if (verifyRequest.getProductType() == 1) {
            skuParams.setType("inapp");
        } else {
            skuParams.setType("subs");
        }
        billingClient.querySkuDetailsAsync(skuParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() == 0) {
                    // Only entries whose SKU equals the requested ID, ignoring case, are acted on.
                    // A non-null list with no match falls through without a verify result here.
                    if (skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            // The amount stored is original price micros as a decimal string.
                            // Example: a price of 1.99 is stored as "1990000".
                            if (skuDetails.getSku().equalsIgnoreCase(verifyRequest.getProductId())) {
                                //设置支付价格
                                verifyOrder.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                                //设置货币类型
                                verifyOrder.setCurrency(skuDetails.getPriceCurrencyCode());
                                verifyOrder.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                // The timestamp comes from the request, not from Google's purchase
                                // record.
                                verifyOrder.setTimeStamp(verifyRequest.getTimeStamp());
                                //确认请求
                                if (verifyRequest.getProductType() == 2) {
                                    // Subscriptions are acknowledged right here with the request's
                                    // token, with no order submitted.
                                    AcknowledgePurchaseParams.Builder acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams
                                                    .newBuilder();
                                    acknowledgePurchaseParams.setPurchaseToken(verifyRequest.getToken());
                                    AcknowledgePurchaseParams acknowledgePurchaseParams1 = acknowledgePurchaseParams.build();
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams1,
                                            new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                                    PayLogger.debug("onAcknowledgePurchaseResponse => " + billingResult.getResponseCode()
                                                            + "," + billingResult.getDebugMessage());
                                                    // The verify result for subscriptions depends only
                                                    // on the acknowledge response.
                                                    if (billingResult.getResponseCode() == 0) {
                                                        notifyVerifyResult(0, "success");
                                                    } else {
                                                        // -12 is shared by consume and acknowledge failures
                                                        // throughout this class.
                                                        notifyVerifyResult(-12, "acknowledge failed");
                                                    }
                                                }
                                            });
                                } else {
                                    //提交订单
                                    OrderRecord order = new OrderRecord(
                                            verifyRequest.getUid(),
                                            verifyRequest.getProductId(),
                                            orderId,
                                            verifyRequest.getToken(),
                                            verifyOrder.getCurrency(), verifyOrder.getAmount(),
                                            verifyRequest.getProductType());
                                    // One-time products use the inherited orderId and the amount
                                    // and currency just set on verifyOrder. No verify result is
                                    // sent from this branch.
                                    submitOrder(order);
                                }
                            }
                        }
                    } else {
                        // Only a null list reports -4 here; an empty list falls through silently.
                        notifyVerifyResult(-4, "can't find sku info");
                    }
                } else {
                    // -1 passes the billing library's debug message through.
                    notifyVerifyResult(-1, billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * 在initConnection会返回给客户是否初始化连结成功
     *
     * @param context 只用作初始化google客户端时传入，内部使用其 ApplicationContext
     */
    @Override
    protected void initConnection(Context context) {
        // The client is built once and reused, so later calls only reconnect it. Using the
        // application context keeps the client from holding on to an activity.
        if (billingClient == null) {
            //从 BillingClient 中获取 BillingClient.Builder 的新实例：
            BillingClient.Builder builder = BillingClient.newBuilder(context.getApplicationContext());
            //设置购买结果的监听
            builder.setListener(this);
            //启用待处理的购买
            builder.enablePendingPurchases();
            // Pending purchases must be enabled before build; the resulting purchases arrive in
            // onPurchasesUpdated with a state other than 1.
            billingClient = builder.build();
        }

        // A client that is already ready reports success at once without starting a new
        // connection.
        if (!billingClient.isReady()) {
            //客户的状态为未连接
            //与google client 建立连接
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Any setup code other than 0 is reported as -5.
                    if (billingResult.getResponseCode() == 0) {
                        notifyConnectResult(0, "success");
                    } else {
                        notifyConnectResult(-5,
                                "not support google pay in this devices");

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A later disconnect reports -3 through the same connect channel, so listeners
                    // can get more than one connect result per call.
                    notifyConnectResult(-3,
                            "pay sdk miss google pay connection");

                }
            });

        } else {
            //客户端状态为已连接
            notifyConnectResult(0, "success");
        }
    }

    /**
     * 处理consume
     */
    @Override
    protected void handleDelivery(final DeliveryResult result) {
        // Acts on a delivery result. Code 0 consumes a one-time token (type 1) or acknowledges a
        // subscription token (type 2), -13 becomes -10, and any other code forwards the result's
        // message as -11.
        int code;
        String msg;
        if (result.getCode() == 0) {
            // If the client is not ready, nothing is consumed and -12 "consume failed" is sent
            // below.
            if (billingClient != null && billingClient.isReady()) {
                // The product type is read from purchaseRequest, while the token comes from the
                // delivery result.
                if (purchaseRequest.getProductType() == 1) {
                    ConsumeParams.Builder consumeParams =
                            ConsumeParams.newBuilder();
                    consumeParams.setPurchaseToken(result.getToken());
                    ConsumeParams consumeParams1 = consumeParams.build();
                    // Consuming removes ownership, which lets the one-time product be bought
                    // again.
                    billingClient.consumeAsync(consumeParams1, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                            PayLogger.debug("onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            PayLogger.debug("onConsumeResponse => purchaseToken:" + purchaseToken);
                            if (billingResult.getResponseCode() == 0) {
                                notifyPayResult(0, "success");
                            } else {
                                notifyPayResult(-12, "consume failed");
                            }
                        }
                    });
                    // Returns so that the -12 fallback below is not sent; the pay result comes
                    // from the consume callback instead.
                    return;
                }  else if (purchaseRequest.getProductType() == 2) {
                    AcknowledgePurchaseParams.Builder acknowledgePurchaseParams =
                            AcknowledgePurchaseParams
                                    .newBuilder();
                    acknowledgePurchaseParams.setPurchaseToken(result.getToken());
                    AcknowledgePurchaseParams acknowledgePurchaseParams1 = acknowledgePurchaseParams.build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams1,
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    PayLogger.debug("onAcknowledgePurchaseResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                    if (billingResult.getResponseCode() == 0) {
                                        notifyPayResult(0, "success");
                                    } else {
                                        notifyPayResult(-12, "acknowledge failed");
                                    }
                                }
                            });
                }
                // Also reached for a product type other than 1 or 2, which returns with no pay
                // result.
                return;
            }
            // Reached only when code is 0 but the client is missing or not ready.
            code = -12;
            msg = "consume failed";
        } else if (result.getCode() == -13) {
            // -13 from delivery is reported to the payer as -10.
            code = -10;
            msg = "deliver failed";
        } else {
            // Any other delivery code keeps the result's own message, under -11.
            notifyPayResult(-11, result.getMsg());
            return;
        }
        notifyPayResult(code, msg);
    }

    /**
     * 处理trigger verify反馈
     */
    @Override
    protected void handleRetry(final RetryResult result) {
        // Mirrors handleDelivery, but reads the product type from verifyRequest and reports
        // through notifyVerifyResult instead of notifyPayResult.
        int code;
        String msg;
        // Codes 0 and 128 both lead to consuming or acknowledging the token.
        if ((result.getCode() == 0)
                ||  (result.getCode() == 128)) {

            if (billingClient != null && billingClient.isReady()) {

                if (verifyRequest.getProductType() == 1) {
                    ConsumeParams.Builder consumeParams =
                            ConsumeParams.newBuilder();
                    consumeParams.setPurchaseToken(result.getToken());
                    ConsumeParams consumeParams1 = consumeParams.build();
                    billingClient.consumeAsync(consumeParams1, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                            PayLogger.debug("processRetry onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            PayLogger.debug("processRetry onConsumeResponse => purchaseToken:" + purchaseToken);
                            if (billingResult.getResponseCode() == 0) {
                                notifyVerifyResult(0, "success");
                            } else {
                                notifyVerifyResult(-12, "consume failed");
                            }
                        }
                    });
                    // Skips the -12 fallback; the verify result comes from the consume callback.
                    return;
                }  else if (verifyRequest.getProductType() == 2) {
                    AcknowledgePurchaseParams.Builder acknowledgePurchaseParams =
                            AcknowledgePurchaseParams
                                    .newBuilder();
                    acknowledgePurchaseParams.setPurchaseToken(result.getToken());
                    AcknowledgePurchaseParams acknowledgePurchaseParams1 = acknowledgePurchaseParams.build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams1,
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    PayLogger.debug("onAcknowledgePurchaseResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                    if (billingResult.getResponseCode() == 0) {
                                        notifyVerifyResult(0, "success");
                                    } else {
                                        notifyVerifyResult(-12, "acknowledge failed");
                                    }
                                }
                            });
                }
                // A product type other than 1 or 2 also ends here without a verify result.
                return;
            }
            // Reached only for an accepted code while the client is missing or not ready.
            code = -12;
            msg = "consume failed";
        } else if (result.getCode() == -13) {
            // Same mapping as delivery: -13 becomes -10.
            code = -10;
            msg = "deliver failed";
        } else {
            // Any other code passes its message on under -11.
            notifyVerifyResult(-11, result.getMsg());
            return;
        }
        notifyVerifyResult(code, msg);
    }

    /**
     * 是否已与 Google Play 建立连接
     * @return 已连接时返回 true
     */
    @Override
    public boolean isConnected() {
        // Both checks are needed: release may leave the field null, and a built client can be
        // disconnected.
        return billingClient != null && billingClient.isReady();
    }

    /**
     * 处理购买后的确认事宜
     * @param purchase BillingClient 回调 onPurchasesUpdated 时返回的 Purchase 实例
     */
    private void handlePurchase(Purchase purchase) {
        //判断用户购买状态
        if (purchase.getPurchaseState() == 1) {
            // Only purchases in state 1 (PURCHASED) get here; pending and other states report -9
            // below. Everything except a subscription (type 2) goes on to the confirm URL.
            if (purchaseRequest.getProductType() != 2) {
                String purchaseToken = purchase.getPurchaseToken();
                // This is the same order ID that launchBillingFlow attached as the account ID.
                String orderId = purchaseRequest.getOrderId();
                long timeStamp = purchase.getPurchaseTime();
    
                // Amount and currency were stored on purchaseOrder by querySkuThenPurchase; the
                // amount is a micros string, for example "1990000".
                String price = purchaseOrder.getAmount();
                String currency = purchaseOrder.getCurrency();
                PayOrder payOrder = new PayOrder(orderId, purchaseToken, price, currency);
                // The timestamp is Google's purchase time in milliseconds, unlike
                // queryAndVerifyOrder, which copies the request's time.
                purchaseOrder.setTimeStamp(timeStamp);
                String url = purchaseRequest.getConfirmUrl();
                // Nothing is consumed here; the token is consumed only once a delivery result with
                // code 0 reaches handleDelivery.
                sendOrder(url, payOrder);
            } else {
                // Subscriptions are acknowledged at once, with no server confirmation step.
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams =
                        AcknowledgePurchaseParams
                                .newBuilder();
                acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams1 = acknowledgePurchaseParams.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams1,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                PayLogger.debug("onAcknowledgePurchaseResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                if (billingResult.getResponseCode() == 0) {
                                    notifyPayResult(0, "success");
                                } else {
                                    notifyPayResult(-12, "acknowledge failed");
                                }
                            }
                        });

            }
        } else {
            // Any state other than PURCHASED, including pending, is reported as a failed purchase.
            notifyPayResult(-9, "user purchase failed");
        }
    }

    /**
     *
     * @param skuDetails 要购买的商品信息
     */
    private void launchBillingFlow(SkuDetails skuDetails) {
        /*
         * 用查询到的 SkuDetails 构建 BillingFlowParams
         */
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
        // The SkuDetails must come from a querySkuDetailsAsync result. The request's order ID is
        // attached as the account ID so that it travels with the purchase.
        params.setSkuDetails(skuDetails);
        //把订单号带入购买参数
        params.setAccountId(purchaseRequest.getOrderId());

        BillingFlowParams params1 = params.build();
        /*
         * launchBillingFlow() 拉起 Google Play 的付款界面，
         * 购买结果回调到 onPurchasesUpdated。
         */

        BillingResult result = billingClient.launchBillingFlow(activity, params1);
        // Only the launch itself is checked here: a non-zero code means the screen did not open
        // and -1 is sent. The outcome of a screen that did open arrives in onPurchasesUpdated.
        if (result.getResponseCode() != 0) {
            notifyPayResult(-1, result.getDebugMessage());
        }

    }

    // 先查询SkuDetail
    // 得到SkuDetail之后， 在 querySkuDetailsAsync的回调方法中调用
    // launchBillingFlow
    private void querySkuThenPurchase() {
        // The payment flow is launched from inside this callback, because a SkuDetails instance is
        // only available once the query returns.
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() == 0) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        // Process the result.
                        for (SkuDetails skuDetails : skuDetailsList) {
                            // Matching ignores case. A non-empty list with no match sends no pay
                            // result, and each matching entry launches a flow.
                            if (skuDetails.getSku().equalsIgnoreCase(purchaseRequest.getProductId())) {
                                //设置支付价格
                                purchaseOrder.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                                //设置货币类型
                                purchaseOrder.setCurrency(skuDetails.getPriceCurrencyCode());
                                purchaseOrder.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                // purchaseRequest gets the current price micros, while
                                // purchaseOrder holds the original price micros. The two differ
                                // when a discount is active.
                                purchaseRequest.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
                                purchaseRequest.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                                // Price fields are set before the launch, so handlePurchase can
                                // read them once the purchase comes back.
                                launchBillingFlow(skuDetails);
                            }
                        }
                    }  else {
                        // A null or empty list reports -4.
                        notifyPayResult(-4, "can't find sku info");
                    }
                } else {
                    // -1 forwards the billing library's debug message.
                    notifyPayResult(-1, billingResult.getDebugMessage());
                }
            }
        };

        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(purchaseRequest.getProductId());
        skuParams.setSkusList(skuList);
        // Type 1 queries "inapp"; every other type queries "subs".
        if (purchaseRequest.getProductType() == 1) {
            skuParams.setType("inapp");
        } else {
            skuParams.setType("subs");
        }
        // There is no readiness check here; startPurchaseFlow has already confirmed that the
        // client is ready.
        billingClient.querySkuDetailsAsync(skuParams.build(), skuDetailsResponseListener);

    }

    @Override
    public void release() {
        // Base cleanup runs first, before the billing connection is closed.
        super.release();
        // The connection is ended and the field cleared only for a ready client. An unready one
        // keeps its instance, which initConnection then reuses.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            // Cleared so that the next initConnection builds a fresh client.
            billingClient = null;
        }
    }
}
