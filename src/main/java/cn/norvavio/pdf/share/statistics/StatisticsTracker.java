package cn.norvavio.pdf.share.statistics;

import cn.norvavio.pdf.share.analytics.Analytics;

/**
 * Screen-level tracking of the fill &amp; sign screens: each call logs the event with its value
 * under the "click" key.
 */
public class StatisticsTracker {

    public static void trackEvent(String event, String value) {
        Analytics.logEventWithParam(event, "click", value);
    }

    public static void track(String event, String value) {
        trackEvent(event, value);
    }

    public static void logEvent(String event, String value) {
        trackEvent(event, value);
    }

    public static void sendEvent(String event, String value) {
        trackEvent(event, value);
    }

    public static void trackAllDocuments(String event, String value) {
        trackEvent(event, value);
    }

    public static void trackPhoneDocuments(String event, String value) {
        trackEvent(event, value);
    }

    public static void trackRecentFiles(String event, String value) {
        trackEvent(event, value);
    }
}
