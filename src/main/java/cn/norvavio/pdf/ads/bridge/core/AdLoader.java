/*
 * Public entry point to preload ads, fetch an ad by placement, build and attach ad views, and load
 * ads by label. As an AdListener of AdFactory, it receives its factory through onAdLoaded.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.view.ViewGroup;

import cn.norvavio.pdf.ads.bridge.AdListener;
import cn.norvavio.pdf.ads.bridge.provider.AdFactory;

/**
 * 数据缓存、加载广告对外接口
 */
public interface AdLoader extends AdListener<AdFactory> {
    void preload();
    /**
     * 根据广告位名称获取广告
     * @param placementId：广告位名称
     * @return 原生广告
     */
    NativeAd2 getAdByPlacement(String placementId);
    /**
     * 创建广告界面
     */
    NativeAdView createAdView(int layoutId, NativeAd2 ad);

    void bindAdView(NativeAdView view, ViewGroup parent);
    /**
     * 加载广告
     */
    void loadAd(String label, AdRetryListener listener);
}
