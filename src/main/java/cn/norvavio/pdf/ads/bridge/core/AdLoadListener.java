/*
 * Notified when a native ad becomes available or is removed.
 */
package cn.norvavio.pdf.ads.bridge.core;

/**
 * 广告加载情况
 */
public interface AdLoadListener {
    void onAdAvailable(NativeAd2 ad);
    void onAdRemoved(NativeAd2 ad);
}
