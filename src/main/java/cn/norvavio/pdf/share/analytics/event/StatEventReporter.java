/*
 * Sends each app event to Analytics under a fixed table name. Numbered reports go through the
 * private report, which copies the caller's bundle and adds code; the others hand the caller's
 * bundle unchanged to send. One lazily created instance serves all callers.
 */
package cn.norvavio.pdf.share.analytics.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.norvavio.pdf.share.analytics.Analytics;

/**
 * Reports the fill &amp; sign app's own events. Each report names its event table; numbered events
 * carry their number under "code".
 */
public class StatEventReporter {
    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile StatEventReporter instance;

    private StatEventReporter() {
    }

    /**
     * Only forces the instance to exist; there is no other setup.
     */
    public static void init() {
        getInstance();
    }

    public static StatEventReporter getInstance() {
        if (instance == null) {
            synchronized (StatEventReporter.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new StatEventReporter();
                }
            }
        }
        return instance;
    }

    /** Install or activation from a promotion source, identified by code. */
    public void reportInstallOrActive(int code) {
        report("install_active", code, null);
    }

    public void reportEvent(Bundle params) {
        send("operation_position", params);
    }

    public void reportClick(int code, @Nullable Bundle params) {
        report("click", code, params);
    }

    public void report(int code, @Nullable Bundle params) {
        report("event", code, params);
    }

    public void reportTemplatesEvent(Bundle params) {
        send("form_templates", params);
    }

    public void reportDownloadStatus(Bundle params) {
        send("download_status", params);
    }

    public void reportSplashAd(Bundle params) {
        send("splash_ad", params);
    }

    public void reportPromotionPosition(Bundle params) {
        send("promotion_position", params);
    }

    public void reportPromotionDetails(Bundle params) {
        send("promotion_details", params);
    }

    public void reportSignatureEvent(int code, @Nullable Bundle params) {
        report("signature", code, params);
    }

    public void reportNewFormEvent(int code, @Nullable Bundle params) {
        report("new_form", code, params);
    }

    public void reportFillFormEvent(int code, @Nullable Bundle params) {
        report("fill_form", code, params);
    }

    public void reportLongPress(int code, @Nullable Bundle params) {
        report("long_press", code, params);
    }

    private void report(String table, int code, @Nullable Bundle params) {
        // Copies params so the caller's bundle never gains the code key; null yields a bundle
        // holding only code, and any code already in params is overwritten. Example:
        // reportClick(3, {from: menu}) logs click with {from: menu, code: 3}.
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putInt("code", code);
        send(table, event);
    }

    private void send(String table, @Nullable Bundle params) {
        // params go through as given, possibly null, with no copy.
        Analytics.logEvent(table, params);
    }
}
