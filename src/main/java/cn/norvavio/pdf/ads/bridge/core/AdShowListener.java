/*
 * Told when an ad is shown and when it is closed.
 */
package cn.norvavio.pdf.ads.bridge.core;

/**
 * 广告显示情况
 */
public interface AdShowListener {
    void onAdShown();
    void onAdClosed();
}
