/*
 * Outcome of one load, with cost passed on both the success and the error path.
 */
package cn.norvavio.pdf.ads.bridge.core;

/**
 * 加载广告两个分支使用的监听(广告成功+无广告或者超时)
 */
public interface AdCallback {
    void onAdReady(NativeAd2 ad, int cost);
    void onAdError(int cost);
}
