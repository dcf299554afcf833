/*
 * A plain holder filled one field at a time through its setters. No setter checks its value, and a
 * field never set stays null, or 0 for the numbers. BasePayProcessor makes a new one for each
 * product query and hands it to the listener even when the query fails, so a reader must expect
 * empty fields.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * Store details of one product, copied from the billing library's SkuDetails.
 */
public class SkuDetail {
    private String sku;
    private String type;
    /**
     * The display form of the price, kept beside its numeric micros value; the two are set
     * separately and nothing here keeps them in step.
     */
    private String price;
    /**
     * The price in millionths of the currency unit: 4990000 stands for 4.99 in priceCurrencyCode.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    /**
     * Kept as given, with its own micros amount beside it; nothing in this class relates it to
     * price.
     */
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;
    /**
     * Period strings are stored as the store gives them; nothing here parses or checks them.
     */
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    /**
     * The introductory offer is held in four separate fields: the display price, the micros
     * amount, the length of each period and the number of periods.
     */
    private String introductoryPrice;
    private long introductoryPriceAmountMicros;
    private String introductoryPricePeriod;
    /**
     * Stays 0 when no count was set, the same value an offer-free product reads back.
     */
    private int introductoryPriceCycles;
    /**
     * Stored only as text; nothing here loads or checks it.
     */
    private String iconUrl;

    public String getSku() {
        return sku;
    }

    /**
     * Setters overwrite without checks, so passing null clears a value that was set earlier.
     */
    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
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

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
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

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
