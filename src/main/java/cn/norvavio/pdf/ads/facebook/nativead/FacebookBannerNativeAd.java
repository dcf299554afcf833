/*
 * Wraps a loaded NativeBannerAd as the app's AbstractNativeAd and exposes advertiser name, social
 * context and call-to-action as display text. registerView replaces the SDK listener and registers
 * the views for interaction, and destroy releases the SDK ad.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.core.AbstractNativeAd;
import cn.norvavio.pdf.ads.bridge.core.AdShowListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.List;

class FacebookBannerNativeAd extends AbstractNativeAd {

    private NativeBannerAd nativeBannerAd;

    public FacebookBannerNativeAd(String adUnitId, AdSlot slot, NativeBannerAd nativeBannerAd) {
        super(adUnitId, slot);
        this.nativeBannerAd = nativeBannerAd;
    }

    /**
     * An ad class set on the ad wins. Otherwise -6668 maps to SmallCardTemplateView, and every
     * other type, including -6667 and -6666, maps to null.
     */
    @Override
    public Class getClassByType(int type) {
        if (this.getAdClass() != null) {
            return this.getAdClass();
        }
        switch (type) {
            case -6667:
                return null;
            case -6668:
                return SmallCardTemplateView.class;
            case -6666:
                return null;
            default:
                return null;
        }
    }

    @Override
    public void registerView(ViewGroup view, View iconView, View mediaView,
                             List<View> clickableViews, AdShowListener listener) {
        // Drops the previous registration before the listener is replaced and the views are
        // registered again, so repeated calls rebind the ad rather than stack registrations.
        nativeBannerAd.unregisterView();
        // A fresh listener replaces any set earlier. It captures the caller's AdShowListener,
        // which may be null.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                if(listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if(listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // mediaView must be a MediaView or null, or the cast throws ClassCastException. iconView
        // is not passed to the SDK in this variant.
        nativeBannerAd.registerViewForInteraction(view, (MediaView) mediaView, clickableViews);
    }

    public NativeBannerAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    @Override
    public void destroy() {
        // Unregisters the view before destroying the ad, so no view stays registered to a
        // destroyed ad.
        nativeBannerAd.unregisterView();
        nativeBannerAd.destroy();
    }

    @Override
    public String getTitle() {
        String adTitle = nativeBannerAd.getAdvertiserName();
        // Null or empty SDK text becomes "", so these getters never return null.
        return TextUtils.isEmpty(adTitle) ? "" : adTitle;
    }

    @Override
    public String getBody() {
        String adBody = nativeBannerAd.getAdSocialContext();
        return TextUtils.isEmpty(adBody) ? "" : adBody;
    }

    @Override
    public String getCallToAction() {
        String adCTA = nativeBannerAd.getAdCallToAction();
        return TextUtils.isEmpty(adCTA) ? "" : adCTA;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getCoverUrl() {
        return "";
    }

    @Override
    public AdSource getSource() {
        return AdSource.FACEBOOK;
    }

    @Override
    public boolean isValid() {
        // Follows the SDK's invalidation flag, so the ad counts as usable only until the SDK
        // invalidates it.
        return !nativeBannerAd.isAdInvalidated();
    }

    @Override
    public int getAdType() {
        // Banner ads always report 1, the same value FacebookNativeAd returns for image and
        // carousel creatives.
        return 1;
    }
}
