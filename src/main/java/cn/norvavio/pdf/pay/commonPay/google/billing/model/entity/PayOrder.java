package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * What the store charged for an order: the amount (in micros) and currency, and for a paid
 * purchase its order id and token. Sent to the order's confirm url.
 */
public class PayOrder {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("token")
    private String token;
    @SerializedName("amount")
    private String amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("subscription_period")
    private String subscriptionPeriod;
    @SerializedName("time_stamp")
    private long timeStamp;

    public PayOrder() {
    }

    public PayOrder(String orderId, String token, String amount, String currency) {
        this.orderId = orderId;
        this.token = token;
        this.amount = amount;
        this.currency = currency;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
