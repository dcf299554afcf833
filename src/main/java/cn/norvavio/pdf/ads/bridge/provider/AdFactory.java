/*
 * Abstract factory that gives the config provider, the presenter, and native ad views built for a
 * layout and ad; AdLoader receives it through onAdLoaded.
 */
package cn.norvavio.pdf.ads.bridge.provider;

import android.content.Context;

import cn.norvavio.pdf.ads.bridge.core.AdPresenter;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;

/**
 * 抽象工厂
 */
public interface AdFactory {
    AdConfigProvider getConfigProvider();

    AdPresenter getPresenter();

    NativeAdView createNativeAd(Context context, int layoutId, NativeAd2 ad);
}
