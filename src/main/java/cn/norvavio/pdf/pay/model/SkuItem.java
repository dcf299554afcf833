/*
 * Serializable SKU entry, one per original or discount variant, whose Gson keys are the snake_case
 * names in its annotations. The isDiscount flag marks the variant, and the other fields hold the
 * ids, name, pay ways, type and number of free days.
 */
package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkuItem implements Serializable{

    /**
     * True for the discount variant; SkuListLoader also sets it on items whose discount fields
     * fell back to the original ids.
     */
    @SerializedName("is_discount")
    private boolean isDiscount;

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("sku_name")
    private String skuName;

    @SerializedName("wps_sku_id")
    private String wpsSkuId;

    @SerializedName("pay_ways")
    private String payWays;

    @SerializedName("sku_type")
    private String skuType;

    /**
     * Stays 0 unless it is set or present in the JSON, since Gson leaves absent fields at their
     * defaults.
     */
    @SerializedName("free_days")
    private int freeDays;

    public int getFreeDays() {
        return freeDays;
    }

    public String getPayWays() {
        return payWays;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getWpsSkuId() {
        return wpsSkuId;
    }


    public boolean isDiscount() {
        return isDiscount;
    }


    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }


    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPayWays(String payWays) {
        this.payWays = payWays;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setWpsSkuId(String wpsSkuId) {
        this.wpsSkuId = wpsSkuId;
    }


}
