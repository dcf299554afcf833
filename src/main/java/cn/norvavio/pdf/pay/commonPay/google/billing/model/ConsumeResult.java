/*
 * Reports the product id and token of the purchase a consume step handled.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * The purchase a consume step handled.
 */
public class ConsumeResult {
    private String productId;
    private String token;

    public ConsumeResult(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }
}
