package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * A product to look up in the store: its type (1 in-app, 2 subscription) and id.
 */
public class PurchaseQuery {
    private int productType;
    private String productId;

    public PurchaseQuery(int productType, String productId) {
        this.productType = productType;
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }
}
