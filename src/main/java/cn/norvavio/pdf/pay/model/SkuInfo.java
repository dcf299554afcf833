/*
 * Gson-mapped SKU description in which each field reads the JSON key named in its annotation. The
 * SKU id is read from the key "skudId", and toString prints that same label, so incoming JSON must
 * use that spelling for skuId to be filled.
 */
package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

public class SkuInfo {
    @SerializedName("currencyCode")
    public String currencyCode;

    @SerializedName("skudId")
    public String skuId;

    @SerializedName("skuName")
    public String skuName;

    @SerializedName("discount")
    public int discount;

    @SerializedName("price")
    public String price;

    @SerializedName("free")
    public int free;

    @Override
    public String toString() {
        return "SkuInfo{" +
                "currencyCode='" + currencyCode + '\'' +
                ", skudId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", discount=" + discount +
                ", price='" + price + '\'' +
                ", free='" + free + '\'' +
                '}';
    }
}
