package cn.norvavio.pdf.pay.widget.dialog.entity;

/**
 * The plan a pay screen summarizes: its price text, billing period and trial period.
 */
public class SubscriptionInfo {
    private String price;
    private String billingPeriod;
    private String trialPeriod;

    public SubscriptionInfo(String price, String billingPeriod, String trialPeriod) {
        this.price = price;
        this.billingPeriod = billingPeriod;
        this.trialPeriod = trialPeriod;
    }

    public String getPrice() {
        return price;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }
}
