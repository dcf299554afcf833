/*
 * Most public calls store their input and listener in fields, then call a subclass hook. The
 * subclass reports back through the notify methods, which post every result to one main-thread
 * handler. Pay server calls go out as JSON over a shared OkHttp client, and their answers are
 * parsed on the network thread. Created orders then go to the listener, while confirm and resubmit
 * answers go to handleDelivery or handleRetry. Product queries run one at a time through a flag
 * and a queue, because one set of fields holds the query in progress. release drops pending posts
 * and listeners, so later reports reach nobody.
 */
package cn.norvavio.pdf.pay.core.google.billing.googlepay.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.pdf.pay.callback.google.billing.listener.ConnectListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.ConsumeListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.CreateOrderListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.LaunchPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.QueryPurchaseListener;
import cn.norvavio.pdf.pay.callback.google.billing.listener.UnconsumedRecordListener;
import cn.norvavio.pdf.pay.callback.google.billing.manager.processor.PayProcessor;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.CreateOrderRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseQuery;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseQueryResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.VerifyRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.DeliveryResult;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.OrderRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.PayOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.RetryResult;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.pay.core.log.PayLogger;
import cn.norvavio.pdf.share.util.GsonHolder;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The store-independent part of a pay channel. It keeps the request of each step and its
 * listener, talks to the pay server (create order, confirm a paid purchase, resubmit an earlier
 * one) and hands every result to the listener on the main thread. The store part is left to
 * subclasses: connecting, the purchase flow, product details, unconsumed purchases and the
 * consume or acknowledge step.
 */
public abstract class BasePayProcessor implements PayProcessor {

    /**
     * The content type of every pay server request; each body is a Gson-serialized model.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every processor instance shares one client, with its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /** The order being paid, set by launchPurchase. */
    protected VerifyRequest purchaseRequest;
    /** What the store charges for purchaseRequest. */
    protected PayOrder purchaseOrder = new PayOrder();
    /** The product whose details are queried. */
    protected PurchaseQuery skuRequest;
    /** Details found for skuRequest. */
    protected SkuDetail skuDetail = new SkuDetail();
    /** The earlier purchase being verified and consumed. */
    protected ConsumeRequest verifyRequest;
    /** What the store charged for verifyRequest. */
    protected PayOrder verifyOrder = new PayOrder();
    /**
     * Copied from purchaseRequest at launch; notifyPayResult reports whatever it holds at the
     * moment it is called.
     */
    protected String orderId;
    /** Main-thread handler; a message 3 carries the unconsumed purchases as "historyList". */
    protected Handler handler;
    /** The activity the purchase flow runs over, set by launchPurchase. */
    protected Activity activity;

    private ConnectListener connectListener;
    private LaunchPurchaseListener purchaseListener;
    private QueryPurchaseListener skuListener;
    /** Product queries asked for while one is running; each runs when the one before it ends. */
    private final ArrayDeque<Object[]> pendingQueries = new ArrayDeque<>();
    /**
     * True from the start of a product query until notifySkuResult or release clears it.
     */
    private boolean querying;
    private UnconsumedRecordListener unconsumedListener;
    private ConsumeListener consumeListener;

    protected BasePayProcessor() {
        // The handler is bound to the main looper, so every notify call and every server answer
        // reaches listeners on the main thread, whichever thread posted it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    // Message 3 is the only one handled. Its list is reported with code 0 and is
                    // null if the bundle lacks the key.
                    ArrayList<UnconsumedRecord> records = msg.getData().getParcelableArrayList("historyList");
                    notifyUnconsumed(0, "success", records);
                }
            }
        };
    }

    /**
     * Its outcome reaches the listener stored by connect through notifyConnectResult.
     */
    protected abstract void initConnection(Context context);

    /**
     * Runs after launchPurchase has set activity, purchaseRequest and orderId; notifyPayResult
     * passes its outcome to the purchase listener.
     */
    protected abstract void startPurchaseFlow();

    /**
     * Runs with skuRequest set and a fresh skuDetail to fill. Only notifySkuResult ends the query
     * and starts the next queued one.
     */
    protected abstract void querySkuDetail();

    /**
     * Results reach the listener through notifyUnconsumed, either directly or by a message 3 on
     * the handler.
     */
    protected abstract void queryUnconsumedRecords();

    /**
     * Runs with verifyRequest set and a fresh verifyOrder; notifyVerifyResult passes its outcome
     * to the consume listener.
     */
    protected abstract void queryAndVerifyOrder();

    /** A paid purchase was confirmed with the pay server: consume or acknowledge it. */
    protected abstract void handleDelivery(DeliveryResult result);

    /** An earlier purchase was resubmitted to the pay server: consume or acknowledge it. */
    protected abstract void handleRetry(RetryResult result);

    @Override
    public void connect(Context context, ConnectListener listener) {
        // The listener is stored before initConnection runs, so a result reported at once still
        // finds it.
        connectListener = listener;
        initConnection(context);
    }

    @Override
    public void purchase(CreateOrderRequest request, CreateOrderListener listener) {
        post(UrlConst.PayUrls.getCreateOrderUrl(), GsonHolder.getGson().toJson(request), new ServerCallback() {
            @Override
            void onResult(String body) {
                // A null body (failed request) or one Gson parses to null becomes code -1, so the
                // listener always gets a response object.
                OrderResponse response = body == null ? null : GsonHolder.getGson().fromJson(body, OrderResponse.class);
                if (response == null) {
                    response = new OrderResponse(-1, "create order failed");
                }
                final OrderResponse result = response;
                handler.post(() -> listener.onPurchaseResult(result));
            }
        });
    }

    @Override
    public void launchPurchase(Activity activity, VerifyRequest request, LaunchPurchaseListener listener) {
        // Every field the store flow reads is set before startPurchaseFlow. purchaseOrder is
        // replaced so that amounts from an earlier purchase do not carry over.
        this.activity = activity;
        purchaseRequest = request;
        orderId = request.getOrderId();
        purchaseOrder = new PayOrder();
        purchaseListener = listener;
        startPurchaseFlow();
    }

    @Override
    public void queryPurchase(PurchaseQuery query, QueryPurchaseListener listener) {
        // skuRequest and skuDetail hold one query, so queries run one after another.
        if (querying) {
            // For example, if query B arrives while A runs, B waits here. When A's notifySkuResult
            // runs, B is polled and started with a fresh skuDetail.
            pendingQueries.add(new Object[] {query, listener});
            return;
        }
        // Only notifySkuResult or release clears this flag, so a query that never reports holds
        // back every query queued after it.
        querying = true;
        skuRequest = query;
        skuDetail = new SkuDetail();
        skuListener = listener;
        querySkuDetail();
    }

    @Override
    public void queryProductList(UnconsumedRecordListener listener) {
        // A second call replaces the listener; only the latest one gets the records.
        unconsumedListener = listener;
        queryUnconsumedRecords();
    }

    @Override
    public void consume(ConsumeRequest request, ConsumeListener listener) {
        verifyRequest = request;
        // A fresh charge record for each consume, so values from an earlier verify are not sent
        // again.
        verifyOrder = new PayOrder();
        consumeListener = listener;
        queryAndVerifyOrder();
    }

    @Override
    public void release() {
        // Passing null removes every pending post and message, including a message 3 not yet
        // handled.
        handler.removeCallbacksAndMessages(null);
        // Queued queries are dropped and the flag is reset, so the next queryPurchase starts at
        // once.
        pendingQueries.clear();
        querying = false;
        // Requests and orders stay set; only the activity and listeners are cleared. Later reports
        // are still posted but find null listeners and do nothing.
        activity = null;
        connectListener = null;
        purchaseListener = null;
        skuListener = null;
        unconsumedListener = null;
        consumeListener = null;
    }

    /** Sends the charged order to the confirm url; the answer goes to handleDelivery. */
    protected void sendOrder(String url, PayOrder payOrder) {
        post(url, GsonHolder.getGson().toJson(payOrder), new ServerCallback() {
            @Override
            void onResult(String body) {
                // -1 stands for a failed request, as in purchase.
                DeliveryResult result = body == null ? null : GsonHolder.getGson().fromJson(body, DeliveryResult.class);
                if (result == null) {
                    result = new DeliveryResult(-1, "deliver request failed", null);
                }
                // The token comes from the sent order, not the answer, so handleDelivery can
                // consume or acknowledge the purchase even when delivery failed.
                result.setToken(payOrder.getToken());
                final DeliveryResult delivery = result;
                // Moves from the network thread this callback runs on to the main thread.
                handler.post(() -> handleDelivery(delivery));
            }
        });
    }

    /** Resubmits an earlier purchase; the answer goes to handleRetry. */
    protected void submitOrder(OrderRecord order) {
        post(UrlConst.PayUrls.getRetryOrderUrl(), GsonHolder.getGson().toJson(order), new ServerCallback() {
            @Override
            void onResult(String body) {
                RetryResult result = body == null ? null : GsonHolder.getGson().fromJson(body, RetryResult.class);
                if (result == null) {
                    result = new RetryResult(-1, "retry request failed", null);
                }
                // As in sendOrder, the record's token replaces any token the answer carried.
                result.setToken(order.getToken());
                final RetryResult retry = result;
                handler.post(() -> handleRetry(retry));
            }
        });
    }

    protected void notifyConnectResult(int code, String msg) {
        handler.post(() -> {
            // The listener is read when the post runs, so one cleared by release before then is
            // skipped.
            if (connectListener != null) connectListener.onConnectResult(code, msg);
        });
    }

    protected void notifyPayResult(int code, String msg) {
        PayLogger.debug("notifyPayResult => " + code + ", " + msg);
        // Built at call time, so a later launchPurchase that changes orderId or purchaseRequest
        // does not alter this report.
        final PurchaseQueryResult result = new PurchaseQueryResult(orderId,
                purchaseRequest == null ? null : purchaseRequest.getProductId());
        handler.post(() -> {
            if (purchaseListener != null) purchaseListener.onQueryResult(code, msg, result);
        });
    }

    protected void notifySkuResult(int code, String msg) {
        // Captured before the next queued query starts below, because that query replaces
        // skuDetail and skuListener.
        final SkuDetail details = skuDetail;
        final QueryPurchaseListener listener = skuListener;
        handler.post(() -> {
            if (listener != null) listener.onProductDetails(code, msg, details);
        });
        // Cleared only after the post; then the next waiting query starts at once on the calling
        // thread.
        querying = false;
        Object[] next = pendingQueries.poll();
        if (next != null) {
            queryPurchase((PurchaseQuery) next[0], (QueryPurchaseListener) next[1]);
        }
    }

    /**
     * The list is passed on exactly as given, including null.
     */
    protected void notifyUnconsumed(int code, String msg, List<UnconsumedRecord> records) {
        handler.post(() -> {
            if (unconsumedListener != null) unconsumedListener.onUnconsumedRecords(code, msg, records);
        });
    }

    protected void notifyVerifyResult(int code, String msg) {
        // Null when consume was never called; the listener then gets only the code and message.
        final ConsumeResult result = verifyRequest == null ? null
                : new ConsumeResult(verifyRequest.getProductId(), verifyRequest.getToken());
        handler.post(() -> {
            if (consumeListener != null) consumeListener.onConsumeResult(code, msg, result);
        });
    }

    private void post(String url, String json, ServerCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // enqueue runs the request on OkHttp's dispatcher threads, so the callbacks below do not
        // run on the caller's thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PayLogger.error("pay server request failed: " + url + " " + e.getMessage());
                // A network failure surfaces as a null body, the same as an unsuccessful answer.
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    // Any non-2xx status or missing body also becomes null.
                    body = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    PayLogger.error("pay server response read failed: " + url + " " + e.getMessage());
                } finally {
                    // Closed in finally, so the connection is released whether or not reading
                    // succeeded.
                    response.close();
                }
                // Called after the response is closed, with the body already read into a string.
                callback.onResult(body);
            }
        });
    }

    /**
     * Each request gets its own instance, which parses the body into that call's result type.
     */
    private abstract static class ServerCallback {
        /** The response body, or null when the request failed. */
        abstract void onResult(String body);
    }
}
