/*
 * Holds the values needed to verify one earlier purchase and then consume or acknowledge it. They
 * are set once in the constructor. No setters are shown, so the values stay as given.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * An earlier purchase to verify with the pay server and then consume (in-app) or acknowledge
 * (subscription).
 */
public class ConsumeRequest {
    private String uid;
    private String productId;
    /**
     * The product kind as an int code. It decides whether the purchase is consumed or
     * acknowledged.
     */
    private int productType;
    private String token;
    /**
     * Stored exactly as given; no unit is fixed here.
     */
    private long timeStamp;

    public ConsumeRequest(String uid, String productId, int productType, String token, long timeStamp) {
        this.uid = uid;
        this.productId = productId;
        this.productType = productType;
        this.token = token;
        this.timeStamp = timeStamp;
    }

    public String getUid() {
        return uid;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getToken() {
        return token;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
