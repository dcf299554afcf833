/*
 * Shows native ads in a given layout and takes an Android Bundle, so state can be restored or a
 * load can be configured from saved state.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.os.Bundle;

import cn.norvavio.pdf.ads.bridge.AdItem;

/**
 * 负责在不同广告界面显示广告。
 */
public interface AdPresenter {

    /**
     * 显示广告
     * @param layoutId 布局id
     * @param ad 原生广告
     */
    void showAd(int layoutId, Bundle savedInstanceState, NativeAd2 ad);

    void restoreState(Bundle savedInstanceState, AdItem adItem, int layoutId);

    void loadAdWithConfig(String unitId, Bundle savedInstanceState, AdConfig conf, NativeAd2 ad, int cacheSize);
}
