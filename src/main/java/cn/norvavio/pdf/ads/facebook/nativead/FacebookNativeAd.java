/*
 * Wraps a loaded NativeAd as the app's AbstractNativeAd and exposes advertiser name, body text and
 * call-to-action as non-null strings. getClassByType picks the big-card or Kp template view.
 * registerView hands the icon and media views to the SDK with a new listener. getAdType sorts the
 * creative into video, image-like or other.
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.List;

class FacebookNativeAd extends AbstractNativeAd {

    private NativeAd nativeAd;

    public FacebookNativeAd(String adUnitId, AdSlot slot, NativeAd nativeAd) {
        super(adUnitId, slot);
        this.nativeAd = nativeAd;
    }

    /**
     * An ad class set on the ad wins. Otherwise -6667 maps to BigCardTemplateView and -6666 to
     * KpTemplateView, while -6668 and any other type map to null.
     */
    @Override
    public Class getClassByType(int type) {
        if (this.getAdClass() != null) {
            return this.getAdClass();
        }
        switch (type) {
            case -6667:
                return BigCardTemplateView.class;
            case -6668:
                return null;
            case -6666:
                return KpTemplateView.class;
            default:
                return null;
        }
    }

    @Override
    public void registerView(ViewGroup view, View iconView, View mediaView,
                             List<View> clickableViews, AdShowListener listener) {
        // Unregistering first lets a later call rebind the same ad to another view.
        nativeAd.unregisterView();
        // Each call replaces the listener and captures the caller's AdShowListener, which may be
        // null.
        nativeAd.setAdListener(new NativeAdListener() {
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
        // Both iconView and mediaView are cast to MediaView, so callers must pass MediaView
        // instances or null. FacebookNativeAdView supplies MediaViews for both.
        nativeAd.registerViewForInteraction(view, (MediaView) iconView, (MediaView) mediaView, clickableViews);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void destroy() {
        // Unregisters before destroying, the same order the banner wrapper uses.
        nativeAd.unregisterView();
        nativeAd.destroy();
    }

    @Override
    public String getTitle() {
        String adTitle = nativeAd.getAdvertiserName();
        return TextUtils.isEmpty(adTitle) ? "" : adTitle;
    }

    @Override
    public String getBody() {
        // Takes the body text, where the banner wrapper takes the social context.
        String adBody = nativeAd.getAdBodyText();
        return TextUtils.isEmpty(adBody) ? "" : adBody;
    }

    @Override
    public String getCallToAction() {
        String adCTA = nativeAd.getAdCallToAction();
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
        return !nativeAd.isAdInvalidated();
    }

    @Override
    public int getAdType() {
        // VIDEO gives 2 and IMAGE or CAROUSEL give 1. Any other creative type falls out of the
        // switch and gives 0.
        switch (nativeAd.getAdCreativeType()){
            case VIDEO:
                return 2;
            case IMAGE:
            case CAROUSEL:
                return 1;
        }
        return 0;
    }

}
