package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

/**
 * Names what an order is for: the app package, the product type and the store sku name. Sent as
 * its string form.
 */
public class BundleInfo {
    private String packageName;
    private String productType;
    private String skuName;

    public BundleInfo(String packageName, String productType, String skuName) {
        this.packageName = packageName;
        this.productType = productType;
        this.skuName = skuName;
    }

    @Override
    public String toString() {
        return packageName + ":" + productType + ":" + skuName;
    }
}
