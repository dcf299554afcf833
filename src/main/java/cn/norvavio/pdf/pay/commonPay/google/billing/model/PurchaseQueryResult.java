/*
 * Pairs an order id with a product id for the purchase listener; notifyPayResult fills it, and
 * either id is null when no purchase was launched.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * The order a finished purchase flow belongs to.
 */
public class PurchaseQueryResult {
    private String orderId;
    private String productId;

    public PurchaseQueryResult(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
