package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * A created order to pay in the store: the product, the server order id and the url where the
 * paid purchase is confirmed. The store price is filled in once the product details are known.
 */
public class VerifyRequest {
    private int productType;
    private String productId;
    private String confirmUrl;
    private String orderId;
    private String uid;
    private String region;
    private String priceAmountMicros;
    private String priceCurrencyCode;

    public VerifyRequest(int productType, String productId, String confirmUrl, String orderId, String uid,
                         String region) {
        this.productType = productType;
        this.productId = productId;
        this.confirmUrl = confirmUrl;
        this.orderId = orderId;
        this.uid = uid;
        this.region = region;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUid() {
        return uid;
    }

    public String getRegion() {
        return region;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
