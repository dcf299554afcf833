package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The permit server's answer to a product registration: the product now held, or no data.
 */
public class ProductResult {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ProductData data;

    public int getCode() {
        return code;
    }

    public ProductData getData() {
        return data;
    }

    public static class ProductData {
        @SerializedName("product_id")
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
