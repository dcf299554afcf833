/*
 * Singleton that turns specific UI actions into fixed-name analytics events and forwards them to
 * Analytics. Each call is therefore a no-op unless Analytics is enabled. Methods taking a storage
 * type send it under the key "click" through logEventWithParam. The others either build their own
 * one-entry Bundle or send no parameters.
 */
package cn.norvavio.pdf.share.analytics;

import android.os.Bundle;

public class EventTracker {
    public static EventTracker getInstance() {
        return EventTracker.SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation happen once across threads.
     */
    private static final class SingletonHolder {
        private static final EventTracker INSTANCE = new EventTracker();
    }

    public void logPremiumTopClick() {
        Analytics.logEvent("center_premium_top_click");
    }

    public void logDocumentInfo(Bundle data) {
        Analytics.logEvent("document_info", data);
    }

    /**
     * For example, storageType "local" is sent as fill_sign_click with {click=local}.
     */
    public void logFillSignClick(String storageType) {
        Analytics.logEventWithParam("fill_sign_click", "click", storageType);
    }

    public void logPremiumMyClick() {
        Analytics.logEvent("center_premium_my_click");
    }

    public void logVipFontClick(String fontName) {
        Bundle event = new Bundle();
        event.putString("font_name", fontName);
        Analytics.logEvent("fonttab_vipfont_click", event);
    }

    public void logLongSignatureClick() {
        Analytics.logEvent("signature_longsig_click");
    }

    public void logPremiumSkuClick(String skuId) {
        Bundle event = new Bundle();
        event.putString("sku_id", skuId);
        Analytics.logEvent("get_premium_sku_click", event);
    }

    public void logScanSignatureClick() {
        Analytics.logEvent("signature_scan_click");
    }

    /**
     * Uses the same "click" key as logFillSignClick, so the two events differ only by name.
     */
    public void logShareClick(String storageType) {
        Analytics.logEventWithParam("share_click", "click", storageType);
    }

}
