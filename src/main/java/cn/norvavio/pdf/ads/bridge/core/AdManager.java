/*
 * Execution layer that loads ads for each label, builds ad views and binds them with a close
 * callback, and reads or clears the cached ads.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.view.ViewGroup;

import java.util.List;

/**
 * 执行层
 */
public interface AdManager {
    /**
     * 加载同一个label的广告
     * @param label 广告位名称
     */
    void loadAd(String label, AdRetryListener listener);
    /**
     * 创建广告界面
     */
    NativeAdView createAdView(int layoutId, NativeAd2 ad, ViewGroup holder);
    void bindAdView(NativeAdView view, ViewGroup parent, AdCloseListener listener);
    void clearCache();
    List<NativeAd2> getCachedAds(String label, int size);
}
