/*
 * Chooses the Facebook loader or template view from a slot's loader name. A name that
 * AdUtils.matchesSource accepts for FACEBOOK selects the full native loader and the big-card or Kp
 * views. A name ending in "fbb" or starting with "fbb_" selects the banner loader and the
 * small-card view. The source check runs first, so a name passing both tests gets the full native
 * loader.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AbstractAdLoader;
import cn.norvavio.pdf.ads.bridge.core.AdLoadCallback;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;

public class FacebookNativeAdFactory {

    private static AbstractAdLoader createNativeAdLoader(String scene, AdSlot slot, AdContext context,
                                               AdConfigProvider provider, AdLoadCallback listener) {
        String loaderName = slot.getName();
        if (AdUtils.matchesSource(loaderName, AdSource.FACEBOOK)) {
            return new NativeAdLoader(scene, slot, context, provider, listener);
        } else if (isFacebookNativeBannerAdLoaderNameValid(loaderName)) {
            return new NativeBannerAdLoader(scene, slot, context, provider, listener);
        }

        return null;
    }

    /**
     * Returns null when the template type is unknown or when the loader name fails the test for
     * that type's ad kind.
     */
    private static NativeAdView createNativeAdView(Context context, int templateType, String loaderName) {
        switch (templateType) {
            case -6667:
                return AdUtils.matchesSource(loaderName, AdSource.FACEBOOK)
                        ? new BigCardTemplateView(context) : null;
            case -6668:
                return isFacebookNativeBannerAdLoaderNameValid(loaderName)
                        ? new SmallCardTemplateView(context) : null;
            case -6666:
                return AdUtils.matchesSource(loaderName, AdSource.FACEBOOK)
                        ? new KpTemplateView(context) : null;
            default:
                return null;
        }
    }

    /**
     *  Name with the end of "fbb" or the prefix of "fbb_" is specifically used for banner ads
     */
    private static boolean isFacebookNativeBannerAdLoaderNameValid(String adLoaderName) {
        // isEmpty rejects null and empty names before endsWith and startsWith run. For example,
        // "home_fbb" and "fbb_home" pass, while "home_fb" fails.
        boolean isLoaderNameValid = !TextUtils.isEmpty(adLoaderName)
                && (adLoaderName.endsWith("fbb")
                || adLoaderName.startsWith("fbb_"));
        return isLoaderNameValid;
    }
}
