/*
 * Built whole by its constructor and sent by submitOrder as JSON under the keys shown. Currency
 * and amount are strings, not numbers.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An earlier in-app purchase resubmitted to the pay server for delivery.
 */
public class OrderRecord {
    @SerializedName("uid")
    private String uid;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("token")
    private String token;
    @SerializedName("currency")
    private String currency;
    @SerializedName("amount")
    private String amount;
    @SerializedName("product_type")
    private int productType;

    public OrderRecord(String uid, String productId, String orderId, String token, String currency, String amount,
                       int productType) {
        this.uid = uid;
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
        this.currency = currency;
        this.amount = amount;
        this.productType = productType;
    }

    /**
     * submitOrder copies this token onto the server's answer, so handleRetry has the purchase
     * token even when the request failed.
     */
    public String getToken() {
        return token;
    }
}
