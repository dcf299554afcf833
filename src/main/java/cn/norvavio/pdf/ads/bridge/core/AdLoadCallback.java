/*
 * Reports load results for each ad item with a status code, plus display and click events for each
 * ad.
 */
package cn.norvavio.pdf.ads.bridge.core;

import cn.norvavio.pdf.ads.bridge.AdItem;

/**
 * 广告加载情况
 */
public interface AdLoadCallback {
    void onLoadFailed(AdItem ad, int status);
    void onLoadSucceeded(AdItem ad, int status);
    void onAdDisplayed(NativeAd2 ad);
    void onAdClicked(NativeAd2 ad);
}
