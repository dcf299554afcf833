package cn.norvavio.pdf.pay.billing.server.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Price details of one product as the pay server returns them: the wps sku id and the store sku,
 * the amount and first-cycle price in cents, the currency symbol and the formatted price.
 */
public class PurchaseRecord {
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("price")
    private String price;
    @SerializedName("amount")
    private int amount;
    @SerializedName("first_cycle_price")
    private int firstCyclePrice;
    @SerializedName("currency_symbol")
    private String currencySymbol;

    public String getSkuId() {
        return skuId;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public int getFirstCyclePrice() {
        return firstCyclePrice;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
