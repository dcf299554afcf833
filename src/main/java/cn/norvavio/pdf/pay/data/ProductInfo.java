/*
 * Holds one product's store details as plain mutable properties: each setter stores its argument
 * as given, with no checks or conversion, and each getter returns it unchanged. Prices come in two
 * forms, display strings (price, introductoryPrice) and long amounts (priceAmountMicros,
 * originalPriceAmountMicros, introductoryPriceAmountMicros), and nothing here keeps the two in
 * step, so a caller that sets one should also set its partner. Until set, the string properties
 * read as null and the long amounts as 0.
 */
package cn.norvavio.pdf.pay.data;

/**
 * Store details of a product as the pay screens show them.
 */
public class ProductInfo {
    private String sku;
    private String title;
    private String description;
    private String price;
    /**
     * Long amount that goes with the price string; it is 0 until set, and callers cannot tell that
     * apart from an amount that was set to 0.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private long originalPriceAmountMicros;
    private String introductoryPrice;
    private long introductoryPriceAmountMicros;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }
}
