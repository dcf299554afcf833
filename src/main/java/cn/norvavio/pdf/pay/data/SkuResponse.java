package cn.norvavio.pdf.pay.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product of the pay server's price group: the original sku and its discounted twin, each
 * with the store (Google) id, the name and the wps id; plus the pay ways, the type ("monthly",
 * "annual", "monthly free"...) and the free trial days.
 */
public class SkuResponse {
    @SerializedName("sku_id")
    public String skuId;
    @SerializedName("sku_name")
    public String skuName;
    @SerializedName("wps_sku_id")
    public String wpsSkuId;
    @SerializedName("discount_sku_id")
    public String discountSkuId;
    @SerializedName("discount_sku_name")
    public String discountSkuName;
    @SerializedName("discount_wps_sku_id")
    public String discountWpsSkuId;
    @SerializedName("pay_ways")
    public String pay_ways;
    @SerializedName("sku_type")
    public String skuType;
    @SerializedName("free_days")
    public int freeDays;

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getDiscountSkuId() {
        return discountSkuId;
    }

    public String getDiscountSkuName() {
        return discountSkuName;
    }

    public String getSkuType() {
        return skuType;
    }

    /**
     * The price group response: a code and the product list.
     */
    public static class SkuData {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private List<SkuResponse> data;

        public int getCode() {
            return code;
        }

        public List<SkuResponse> getData() {
            return data;
        }
    }
}
