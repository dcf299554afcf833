package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay server's answer to an order creation: code 0 and the order id with the links of its
 * next steps (the first one is where the purchase is confirmed).
 */
public class OrderResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("links")
    private List<Link> links;

    public OrderResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class Link {
        @SerializedName("href")
        private String href;
        @SerializedName("rel")
        private String rel;

        public String getHref() {
            return href;
        }
    }
}
