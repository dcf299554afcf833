/*
 * Starts the ad SDK with a priority config built from the debug flag, context and priority string,
 * plus a factory object the SDK calls back for its collaborators. The factory returns a new event
 * presenter and a new request config provider on each call. Stat logging then follows the same
 * debug flag.
 */
package cn.norvavio.pdf.fillsign.business;

import android.content.Context;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdFactory;
import cn.norvavio.pdf.ads.bridge.core.AdPresenter;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;
import cn.norvavio.pdf.fillsign.business.ad.AdEventBridge;
import cn.norvavio.pdf.fillsign.business.ad.AdPriorityConfig;
import cn.norvavio.pdf.fillsign.business.ad.AdRequestConfigProvider;
import cn.norvavio.pdf.share.analytics.BaseStatAgent;

/**
 * 初始化广告
 */

public class FillSignAdsInitializer {
    public static void init(boolean debug, Context context, String priorityStr) {
        // The anonymous factory keeps no state, so repeated getPresenter or getConfigProvider
        // calls never share an instance.
        AdSdk.init(new AdPriorityConfig(debug, context, priorityStr), new AdFactory() {

                    @Override
                    public AdPresenter getPresenter() {
                        return new AdEventBridge();
                    }

                    @Override
                    public NativeAdView createNativeAd(Context context, int resId, NativeAd2 nativeAd) {
                        return null;
                    }

                    @Override
                    public AdConfigProvider getConfigProvider() {
                        return new AdRequestConfigProvider();
                    }
                }
        );
        BaseStatAgent.setDebugLogging(debug);
    }
}
