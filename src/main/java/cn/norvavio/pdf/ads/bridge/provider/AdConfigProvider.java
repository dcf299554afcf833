/*
 * Supplies app ids and a per-label AdConfig; AbstractAdLoader queries it with its unit id.
 */
package cn.norvavio.pdf.ads.bridge.provider;

import cn.norvavio.pdf.ads.bridge.core.AdConfig;

/**
 * 业务相关的广告数据
 */
public interface AdConfigProvider {
    String getAppId();

    String getBannerUnitId();

    String getInterstitialUnitId();

    String getNativeUnitId();

    AdConfig getAdConfig(String label);
}
