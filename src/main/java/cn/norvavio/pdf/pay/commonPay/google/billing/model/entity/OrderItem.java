/*
 * Gson writes it under snake_case keys. Only productId has a getter, so the other fields are set
 * once by the constructor and leave only as JSON.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order: product type, store product id and count.
 */
public class OrderItem {
    /**
     * A long, unlike the amounts in OrderRecord and PayOrder, which are strings.
     */
    @SerializedName("price")
    private long price;
    @SerializedName("product_type")
    private int productType;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("count")
    private int count;

    public OrderItem(long price, int productType, String productId, int count) {
        this.price = price;
        this.productType = productType;
        this.productId = productId;
        this.count = count;
    }

    public String getProductId() {
        return productId;
    }
}
