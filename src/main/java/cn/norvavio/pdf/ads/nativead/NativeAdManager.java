/*
 * Process-wide entry point for native ads, created lazily through a SingletonHolder. It checks the
 * placement id, the priority config and the network, then routes each call to a per-placement
 * NativeAdLogic kept in logicByPlaceId. onAdLoaded must run first, because it supplies the
 * context, factory, config provider and presenter that later calls and each new NativeAdLogic
 * read. onAdFailed clears the singleton holder.
 */
package cn.norvavio.pdf.ads.nativead;

import android.text.TextUtils;
import android.view.ViewGroup;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.provider.AdFactory;
import cn.norvavio.pdf.ads.bridge.core.AdCloseListener;
import cn.norvavio.pdf.ads.bridge.core.AdLoader;
import cn.norvavio.pdf.ads.bridge.core.AdManager;
import cn.norvavio.pdf.ads.bridge.core.AdPresenter;
import cn.norvavio.pdf.ads.bridge.core.AdRetryListener;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;
import cn.norvavio.pdf.ads.common.SingletonHolder;
import cn.norvavio.pdf.ads.config.PriorityConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdManager implements AdLoader {
    /**
     * One logic per placement id, created on first use in getLogic and never removed; the map is
     * used only from synchronized methods.
     */
    private HashMap<String, AdManager> logicByPlaceId = new HashMap<>();
    private AdContext environment;
    private AdConfigProvider settingsProvider;
    private AdFactory adFactory;
    private AdPresenter eventListener;
    private static SingletonHolder<AdLoader> instanceHolder = new SingletonHolder<AdLoader>() {
        @Override
        protected NativeAdManager create() {
            return new NativeAdManager();
        }
    };

    private NativeAdManager() {
    }

    /**
     * True only when PriorityConfigManager lists at least one source for the placement; a null or
     * empty list counts as not configured.
     */
    private boolean hasPriorityConfig(String placeId) {
        boolean configured = false;
        List<AdSlot> adSlots = PriorityConfigManager.getSourcesByPlaceId(placeId);
        if (adSlots != null && adSlots.size() > 0) {
            configured = true;
        }
        return configured;
    }

    /**
     * Synchronized so that two threads asking for the same new id share one NativeAdLogic; the new
     * logic is built from getInstance(), not from this.
     */
    private synchronized AdManager getLogic(String unitId) {
        AdManager logic = logicByPlaceId.get(unitId);
        if (logic == null) {
            NativeAdManager manager = (NativeAdManager)NativeAdManager.getInstance();
            logic = new NativeAdLogic(unitId, manager);
            logicByPlaceId.put(unitId, logic);
        }
        return logic;
    }

    public static AdLoader getInstance() {
        return instanceHolder.get();
    }

    @Override
    public NativeAd2 getAdByPlacement(String unitId) {
        NativeAd2 ad = null;
        List<NativeAd2> ads = fetchAds(unitId, 1);
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
        }
        return ad;
    }

    @Override
    public NativeAdView createAdView(int templateId, NativeAd2 nativeAd) {
        return createAdView(templateId, nativeAd, null);
    }

    /**
     * Routes to the logic of the ad's own unit id and creates that logic if needed. A null ad
     * gives null, or an exception in test mode.
     */
    public NativeAdView createAdView(int templateId, NativeAd2 nativeAd, ViewGroup adViewOld) {
        NativeAdView layout = null;
        if (nativeAd != null) {
            AdManager manager = getLogic(nativeAd.getUnitId());
            layout = manager.createAdView(templateId, nativeAd, adViewOld);
        } else if (environment.isTestMode()) {
            throw new RuntimeException("NativeAdManager [createAdView] nativeAd is null");
        }
        return layout;
    }

    /**
     * Runs the same three checks as loadAd, in the same order, but a failure only logs and returns
     * null, with no callback. Otherwise the placement's logic takes up to limit ads from its
     * cache.
     */
    public List<NativeAd2> fetchAds(String unitId, int limit) {
        List<NativeAd2> ads = null;
        if (TextUtils.isEmpty(unitId)) {
            AdLog.logError("NativeAd", "NativeAdManager [fetchAds] placeId is empty");
        } else if (!hasPriorityConfig(unitId)) {
            AdLog.logError("NativeAd",
                    unitId+" NativeAdManager [fetchAds] not config priority");
        } else if (!AdUtils.isNetworkAvailable(environment.getContext())) {
            AdLog.logError("NativeAd",
                    unitId+" NativeAdManager [fetchAds] isNetworkConnected is false");
        } else {
            ads = getLogic(unitId).getCachedAds(unitId, limit);
        }
        return ads;
    }

    @Override
    public synchronized void preload() {
        for (Map.Entry<String, AdManager> entry : logicByPlaceId.entrySet()) {
            entry.getValue().clearCache();
        }
    }

    @Override
    public void onAdLoaded(AdFactory factory) {
        environment = AdSdk.getAdContext();
        adFactory = factory;
        settingsProvider = factory.getConfigProvider();
        eventListener = factory.getPresenter();
    }

    @Override
    public void bindAdView(NativeAdView adView, ViewGroup placeHolder) {
        showAdView(adView, placeHolder, null);
    }

    /**
     * Binds only when the view, the holder and the view's ad are all present. A missing piece is
     * ignored outside test mode and throws in test mode.
     */
    public void showAdView(NativeAdView adView, ViewGroup placeHolder, AdCloseListener closeListener) {
        if (adView != null && placeHolder != null) {
            NativeAd2 nativeAd = adView.getNativeAd();
            if (nativeAd == null) {
                if (environment.isTestMode()) {
                    throw new RuntimeException("NativeAdManager [showAdView] nativeAdView.getNativeAd() == null");
                }
            } else {
                AdManager manager = getLogic(adView.getNativeAd().getUnitId());
                manager.bindAdView(adView, placeHolder, closeListener);
            }
        } else if (environment.isTestMode()) {
            throw new RuntimeException("NativeAdManager [showAdView] nativeAdView or placeHolder is null");
        }
    }

    @Override
    public void loadAd(String unitId, final AdRetryListener loadListener) {
        // Rejections go through onLoadError, not onLoaded, with one code per cause: 60004 for an
        // empty id, 60003 for no priority config, 60007 for no network. The checks run in that
        // order.
        if (TextUtils.isEmpty(unitId)) {
            AdLog.logError("NativeAd", "NativeAdManager [preloadAd] placeId is empty");
            if (loadListener != null) {
                loadListener.onLoadError(60004);
            }
        } else if (!hasPriorityConfig(unitId)) {
            AdLog.logError("NativeAd",
                    unitId+" NativeAdManager [preloadAd] not config priority");
            if (loadListener != null) {
                loadListener.onLoadError(60003);
            }
        } else if (!AdUtils.isNetworkAvailable(environment.getContext())) {
            AdLog.logError("NativeAd",
                    unitId+" NativeAdManager [preloadAd] isNetworkConnected is false");
            if (loadListener != null) {
                loadListener.onLoadError(60007);
            }
        } else {
            // On success, the placement's logic starts the preload and calls loadListener itself.
            getLogic(unitId).loadAd(unitId, loadListener);
        }
    }

    @Override
    public void onAdFailed() {
        instanceHolder.clear();
    }

    /**
     * Accessors read by NativeAdLogic's constructor; they return null until onAdLoaded has run.
     */
    protected AdConfigProvider getSettingsProvider() {
        return settingsProvider;
    }

    protected AdFactory getAdFactory() {
        return adFactory;
    }

    protected AdPresenter getEventListener() {
        return eventListener;
    }
}
