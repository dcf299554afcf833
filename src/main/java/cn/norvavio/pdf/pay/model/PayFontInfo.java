/*
 * Serializable Gson model of the font purchase configuration: a response code, with no getter, and
 * a list of FontItem, each with a product id, a display name and a price string.
 * FontPurchaseActivity sells the first item and shows its price text unchanged.
 */
package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The font purchase configuration: the font packages on sale. Kept in FontPackageCache.
 */
public class PayFontInfo implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<FontItem> data;

    public List<FontItem> getData() {
        return data;
    }

    public static class FontItem implements Serializable {
        @SerializedName("product_id")
        private String productId;
        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private String price;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
