package cn.norvavio.pdf.pay.model;

/**
 * A product to buy: the pay server's sku id, the store (Google) sku name, the wps sku id, the vip
 * id of a one-time purchase, the product type (1 in-app, 2 subscription) and the pay type.
 */
public class PayItem {
    public String skuId;
    public String skuName;
    public String wpsSkuId;
    public String vipId;
    public int skuType;
    public int payType;

    public PayItem() {
    }

    public PayItem(String skuId, String skuName, int skuType) {
        this.skuId = skuId;
        this.skuName = skuName;
        this.skuType = skuType;
    }

    public PayItem(String skuId, String skuName, String vipId, int skuType) {
        this(skuId, skuName, skuType);
        this.vipId = vipId;
    }

    public PayItem(String skuId, String skuName, String wpsSkuId, String vipId, int skuType) {
        this(skuId, skuName, vipId, skuType);
        this.wpsSkuId = wpsSkuId;
    }
}
