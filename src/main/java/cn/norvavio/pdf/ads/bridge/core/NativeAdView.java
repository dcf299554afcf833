/*
 * Layout wrapper for one NativeAd2 that holds the ad, registers its views under a parent, binds
 * data, and exposes its title, body, media, icon and action views.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 广告样式封装类
 */
public interface NativeAdView {
    void setNativeAd(NativeAd2 ad);

    void registerViews(ViewGroup parent, AdShowListener listener);

    void bindData(Object data);
    void unbindData(Object data);

    ViewGroup getNativeAdViewLayout();
    NativeAd2 getNativeAd();

    View getMediaView();
    TextView getAdTitleView();
    TextView getAdBodyView();
    TextView getCallToActionView();
    View getAdIconView();
}
