/*
 * Runs the Paytm payment flow over HTTP with OkHttp. querySkuDetail sends a GET for a wps sku's
 * price and passes the parsed PurchaseRecord, or a failure code, to the PriceDetailListener. pay
 * posts the account email and sku to create an order and opens the returned HTML in
 * PayTmPayActivity. Failures become toast messages for the PayListener. Every callback is posted
 * to the main-thread Handler, so listeners never run on OkHttp's threads.
 */
package cn.norvavio.pdf.pay.callback.paytm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.callback.paytm.listener.PriceDetailListener;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.util.GsonHolder;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pays a wps sku through Paytm: the pay server prices the sku and creates the order, whose pay page
 * then opens in PayTmPayActivity. Results reach the listeners on the main thread.
 */
public class PaytmPayHelper {

    /**
     * A single static client is shared by every helper instance, so all of them use the same
     * connection pool.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    private final PriceDetailListener priceListener;
    /**
     * Bound to the main looper, so each posted callback runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional. notifyToast reads it on the main thread when the message is delivered, so a
     * listener set later still gets it.
     */
    private PayListener payListener;

    public PaytmPayHelper(PriceDetailListener priceListener) {
        this.priceListener = priceListener;
    }

    public void setListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /** Asks the pay server for the price of a wps sku. */
    public void querySkuDetail(String wpsSkuId) {
        // The sku id is added as a query parameter, so HttpUrl encodes it.
        HttpUrl url = HttpUrl.parse(UrlConst.PayUrls.getPaytmSkuDetailUrl()).newBuilder()
                .addQueryParameter("sku_id", wpsSkuId)
                .build();
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report -1, which keeps them apart from HTTP status codes.
                mainHandler.post(() -> priceListener.onPriceFailed(-1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status is read first because readBody closes the response. For example, a
                // 500 gives a null body and then onPriceFailed(500). A 200 whose JSON lacks data
                // gives onPriceFailed(200).
                int code = response.code();
                String body = readBody(response);
                PriceResponse result = body == null ? null : GsonHolder.getGson().fromJson(body, PriceResponse.class);
                if (result == null || result.data == null) {
                    mainHandler.post(() -> priceListener.onPriceFailed(code));
                } else {
                    mainHandler.post(() -> priceListener.onPurchaseRecord(result.data));
                }
            }
        });
    }

    /** Creates a Paytm order for the item and opens its pay page. */
    public void pay(Activity activity, PayItem item) {
        // A null item is ignored, and no listener is told.
        if (item == null) {
            return;
        }
        // The order is made for the signed-in account's email and the item's wps sku id, sent as
        // form fields.
        FormBody body = new FormBody.Builder()
                .add("userid", String.valueOf(CloudPrefs.getInstance().getAccountEmail()))
                .add("sku_id", String.valueOf(item.wpsSkuId))
                .build();
        Request request = new Request.Builder().url(UrlConst.PayUrls.getPaytmOrderUrl()).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyToast(activity.getString(R.string.public_upload_no_net));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = readBody(response);
                OrderResponse order = text == null ? null : GsonHolder.getGson().fromJson(text, OrderResponse.class);
                // A missing order or missing html shows the server's msg when there is one.
                // Otherwise it shows the generic no-network text.
                if (order == null || order.html == null) {
                    notifyToast(order != null && order.msg != null ? order.msg
                            : activity.getString(R.string.public_upload_no_net));
                    return;
                }
                // The pay page is opened on the main thread with the HTML the server returned and
                // the Paytm title.
                mainHandler.post(() -> PayTmPayActivity.launch(activity, order.html,
                        activity.getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
            }
        });
    }

    private void notifyToast(String msg) {
        mainHandler.post(() -> {
            if (payListener != null) payListener.onToast(msg);
        });
    }

    /** Told what to show the user when a Paytm payment can not start. */
    public interface PayListener {
        void onToast(String msg);
    }

    /** The body of a successful response, or null; an unreadable body counts as no answer. */
    private static String readBody(Response response) {
        try {
            // Only a 2xx response with a body is read. The finally block closes the response on
            // every path, including errors.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        } finally {
            response.close();
        }
    }

    /**
     * Only the data field of the price answer is parsed; other fields are ignored.
     */
    private static class PriceResponse {
        @SerializedName("data")
        PurchaseRecord data;
    }

    /**
     * msg carries the server's error text; html is the pay page shown when the order was created.
     */
    private static class OrderResponse {
        @SerializedName("msg")
        String msg;
        @SerializedName("html")
        String html;
    }
}
