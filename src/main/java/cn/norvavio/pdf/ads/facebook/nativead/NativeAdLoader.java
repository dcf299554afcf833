/*
 * Loads one full native ad per request and reports the result to an AdLoadCallback. loadAds
 * initializes the SDK, rejects overlapping requests and succeeds at once when usable cached ads
 * remain. Otherwise it creates the SDK ad on the main thread with this loader as its listener. The
 * callbacks clear the loading flag, cache a FacebookNativeAd on success and notify.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AbstractAdLoader;
import cn.norvavio.pdf.ads.bridge.core.AdConfig;
import cn.norvavio.pdf.ads.bridge.core.AdLoadCallback;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;
import cn.norvavio.pdf.ads.facebook.FacebookAdsInitializer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.List;

class NativeAdLoader extends AbstractAdLoader implements NativeAdListener {

    private AdLoadCallback listener;
    /**
     * Config for this scene. Its placement id is used only in test mode.
     */
    private AdConfig adUnit;

    /**
     * Bound to the main looper, so the posted load runs on the main thread whichever thread called
     * loadAds.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set before the load is posted and cleared by onAdLoaded or onError. It is volatile because
     * it can be read and written on different threads.
     */
    private volatile boolean loading;

    public NativeAdLoader(String scene, AdSlot slot, AdContext context, AdConfigProvider provider, AdLoadCallback listener) {
        super(scene, slot, context, provider);
        this.listener = listener;
        this.adUnit = provider.getAdConfig(scene);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public AdSource getSource() {
        return AdSource.FACEBOOK;
    }

    @Override
    public void loadAds(int count) {
        // Runs on every call, before the in-flight check, and is skipped inside the initializer
        // once the SDK is up.
        FacebookAdsInitializer.initialize(isTestMode(), getContext());

        // A request already in flight gets failure code 60006, and no second load starts.
        if (isLoading()) {
            beforeNotify();
            listener.onLoadFailed(this, 60006);
            return;
        }

        List<NativeAd2> ads = getAdList();
        AdUtils.removeUnavailable(ads);
        // Usable cached ads satisfy the request with code 60001 and no SDK call.
        if (!ads.isEmpty()) {
            if (listener != null) {
                beforeNotify();
                listener.onLoadSucceeded(this, 60001);
            }
        } else {
            loading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NativeAdBase nativeAd = new NativeAd(getContext(), getPlacementId());
                    nativeAd.setAdListener(NativeAdLoader.this);
                    nativeAd.loadAd();
                }
            });
        }
    }

    @Override
    public String getPlacementId() {
        // Test mode takes the scene config's placement id, and otherwise the base loader's id is
        // used.
        return isTestMode() ? adUnit.getPlacementId() : super.getPlacementId();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Cleared before notifying, so a callback that calls loadAds again is not rejected as in
        // flight.
        loading = false;
        if (null == ad) {
            beforeNotify();
            listener.onLoadFailed(this, 60002);
        } else {
            // The cast holds because this loader is only set as listener on the NativeAd created
            // in loadAds.
            addAd(new FacebookNativeAd(getAdUnitId(), getSlot(), (NativeAd) ad));
            beforeNotify();
            listener.onLoadSucceeded(this, 60000);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loading = false;
        beforeNotify();
        // The SDK's error code is passed through unchanged.
        listener.onLoadFailed(this, adError.getErrorCode());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
