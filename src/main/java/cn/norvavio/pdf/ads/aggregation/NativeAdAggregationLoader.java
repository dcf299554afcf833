/*
 * Builds one ad loader per configured source for a placement, moves the native ads those loaders
 * have loaded into a shared queue, and serves callers from that queue. fetchAds first tops the
 * queue up from the source loaders, hands out up to the requested count, then starts a background
 * preload. preloadAd does the same top-up and, when the queue is within its limit and no load is
 * running, starts a base aggregation run sized by the cache size. The base class reports
 * per-source events through onLoadSucceeded and onLoadFailed, and whole-run results through the
 * protected onLoadSuccess and onLoadFailed overrides, which refill the queue and answer the
 * pending callbacks. A refresh requested during a run is deferred through pendingRefresh and
 * applied when the run ends.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AbstractAdLoader;
import cn.norvavio.pdf.ads.bridge.core.AdCallback;
import cn.norvavio.pdf.ads.bridge.core.AdConfig;
import cn.norvavio.pdf.ads.bridge.core.AdLoadCallback;
import cn.norvavio.pdf.ads.bridge.core.AdLoadListener;
import cn.norvavio.pdf.ads.bridge.core.AdRetryListener;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;
import cn.norvavio.pdf.ads.config.PriorityConfigManager;
import cn.norvavio.pdf.ads.consent.AdConsent;
import cn.norvavio.pdf.ads.nativead.NativeAdQueue;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAggregationLoader extends BaseAggregationLoader<AbstractAdLoader>
        implements AdLoadCallback {

    private String placeId;

    private AdContext adContext;
    private AdConfig loadStrategy;
    private AdConfigProvider adInitConfig;

    /**
     * Set when notifyAggregationSuccess arrives during a load; onLoadSuccess and onLoadFailed
     * check it at the end of the run and call updateAds, which clears it.
     */
    private boolean pendingRefresh;

    /**
     * Queue read by fetchAds, peekFirstAd and getAdCounts; every refill path adds ads taken from
     * the source loaders.
     */
    private NativeAdQueue adCache;
    private AdCallback singleAdCallback;
    /**
     * Only one preload callback is held per run; it is answered and set back to null in
     * onLoadSuccess or onLoadFailed.
     */
    private AdRetryListener preloadCallback;
    private AdLoadListener nativeAdListener;
    private IAdSourceLoaderListener sourceListener;

    public NativeAdAggregationLoader(String placeId, AdConfig config, AdContext context, AdConfigProvider configProvider) {
        this.placeId = placeId;
        this.adContext = context;
        this.loadStrategy = config;
        this.adInitConfig = configProvider;
        this.adCache = new NativeAdQueue();
    }

    /**
     * Walks the loaders in list order and asks each for the count still missing, so earlier
     * (higher-priority) loaders are drained first: with total 3, a loader that returns 2 leaves 1
     * to ask of the next, and the loop stops once the count reaches 0. The first loader is still
     * asked even when total is 0 or less.
     */
    private List<NativeAd2> collectAds(List<AbstractAdLoader> loaderList, int total) {
        List<NativeAd2> list = new ArrayList<>();
        int count = total;
        for (AbstractAdLoader loader : loaderList) {
            List<NativeAd2> subList = loader.takeAds(count);
            list.addAll(subList);
            count -= subList.size();
            if (count <= 0) {
                break;
            }
        }
        return list;
    }

    /**
     * Refills the queue from the loaders, then either rejects the request, parks the callback on
     * the running load, or starts a new aggregation run.
     */
    private void preloadAdInner(String placeId, AdRetryListener callback, boolean isFromUser) {
        loadCacheAds();
        if (!hasAllCache()) {
            if (isFromUser && callback != null) {
                // The cache is over its limit, so no load starts; only a user-triggered call is
                // told, through onLoaded with 60001.
                callback.onLoaded(60001);
            }
            return;
        }

        if (isLoading()) {
            AdLog.logError("NativeAd", placeId + " NativeAdAggregationLoader [preloadAdInner] is loading , ignore this quest");
            if (isFromUser && callback != null) {
                // The first user callback that arrives during a running load waits for that run's
                // result; any further one is rejected at once with 60006.
                if (preloadCallback == null) {
                    preloadCallback = callback;
                } else {
                    callback.onLoadError(60006);
                }
            }
            return;
        }

        AdLog.logInfo("NativeAd", placeId + " NativeAdAggregationLoader [preloadAdInner] start preload, is from user call " + isFromUser);
        // When called from fetchAds the callback is null, which leaves no preload callback for
        // this run.
        preloadCallback = callback;
        startAggregationLoader(false, true, isFromUser, loadStrategy.getCacheSize());
    }

    // True while the cache holds no more ads than the configured limit.
    private boolean hasAllCache() {
        int maxRetry = loadStrategy.getMaxRetries();
        int cacheCount = adCache.size();
        return cacheCount <= maxRetry;
    }

    private void loadCacheAds() {
        if (hasAllCache()) {
            // Asks only for the gap to the cache size: with a cache size of 4 and 1 queued ad, up
            // to 3 more are pulled from the source loaders.
            int total = loadStrategy.getCacheSize() - adCache.size();
            List<NativeAd2> cacheList = collectAds(getAdSources(), total);
            if (cacheList.size() > 0) {
                adCache.addAds(cacheList);
                AdLog.logInfo("NativeAd", placeId + " NativeAdAggregationLoader [loadNativeAdFromAdLoaderCache] success, ads is " + adCache.toString());
            }
        }
    }

    /**
     * Unlike loadCacheAds, requests a full cache size of ads whatever is already queued, and
     * drains the current sources before calling clearAdSources.
     */
    private void updateAds() {
        pendingRefresh = false;
        List<NativeAd2> ads = collectAds(getAdSources(), loadStrategy.getCacheSize());
        if (ads.size() > 0) {
            adCache.addAds(ads);
            AdLog.logInfo("NativeAd", placeId + " NativeAdAggregationLoader [updateAggregationNativeAdLoader] getAdList success, ads is " + adCache.toString());
        }
        clearAdSources();
    }

    @Override
    protected List<AbstractAdLoader> loadAdSources() {
        // Slots come in the order PriorityConfigManager stores them, and for each slot the first
        // matching branch picks a factory class: the name must start with that source's name, the
        // source must be enabled, and a specific id from the config provider must be non-empty.
        // The Facebook branch instead requires personalized consent. A slot that matches no
        // branch, or whose loader comes back null, adds nothing.
        List<AbstractAdLoader> loaders = new ArrayList<>();
        List<AdSlot> adSourceSlots = PriorityConfigManager.getSourcesByPlaceId(placeId);
        for (AdSlot adSlot : adSourceSlots) {
            String className = null;
            String compare = adSlot.getName();
            if (loadStrategy.isEnabled(AdSource.GOOGLE) && !TextUtils.isEmpty(adInitConfig.getNativeUnitId())
                    && compare.startsWith(AdSource.GOOGLE.getName())) {
                className = "cn.norvavio.pdf.ads.google.nativead.GoogleNativeAdFactory";
            } else if (AdConsent.getConsentStatus(this.adContext.getContext(), AdSource.FACEBOOK)
                    == ConsentStatus.PERSONALIZED && loadStrategy.isEnabled(AdSource.FACEBOOK)
                    && compare.startsWith(AdSource.FACEBOOK.getName())) {
                className = "cn.norvavio.pdf.ads.facebook.nativead.FacebookNativeAdFactory";
            } else if (loadStrategy.isEnabled(AdSource.TT) && !TextUtils.isEmpty(adInitConfig.getBannerUnitId())
                    && compare.startsWith(AdSource.TT.getName())) {
                className = "cn.norvavio.pdf.ads.bytedance.nativead.TTNativeAdFactory";
            } else if (loadStrategy.isEnabled(AdSource.BD) && !TextUtils.isEmpty(adInitConfig.getAppId())
                    && compare.startsWith(AdSource.BD.getName())) {
                className = "cn.norvavio.pdf.ads.baidu.nativead.BaiduNativeAdFactory";
            } else if (loadStrategy.isEnabled(AdSource.GDT) && !TextUtils.isEmpty(adInitConfig.getInterstitialUnitId())
                    && compare.startsWith(AdSource.GDT.getName())) {
                className = "cn.norvavio.pdf.ads.gdt.nativead.GdtNativeAdFactory";
            }
            if (!TextUtils.isEmpty(className)) {
                AbstractAdLoader adLoader = AdUtils.reflectNativeAdLoader(className, placeId, adSlot, this.adContext, this.adInitConfig, this);
                if (adLoader != null) {
                    // Each loader's started flag is taken from the consent state of its own
                    // source.
                    boolean isPersonalized = AdConsent.isPersonalized(this.adContext.getContext(), adLoader.getSource());
                    adLoader.setStarted(isPersonalized);
                    loaders.add(adLoader);
                }
            }
        }
        return loaders;
    }

    /**
     * Takes from the in-memory queue only, so an empty list is returned when nothing has been
     * loaded yet; the request never waits for a network load.
     */
    public List<NativeAd2> fetchAds(String placeId, int adCount) {
        AdLog.logInfo("NativeAd", placeId + " NativeAdAggregationLoader [fetchAds] start, fetch ad count is " + adCount);
        loadCacheAds();
        List<NativeAd2> list = adCache.takeAds(adCount);
        if (list.size() > 0) {
            AdLog.logInfo("NativeAd", placeId + " NativeAdAggregationLoader [fetchAds] success from memory cache, ads is " + adCache.toString());
        } else {
            AdLog.logError("NativeAd", placeId + " NativeAdAggregationLoader [fetchAds] failure");
        }
        // Runs after the ads are taken, so the queue is restocked for the next call; the null
        // callback and false flag mean nothing is reported back.
        preloadAdInner(placeId, null, false);
        return list;
    }

    public void setAdSourceLoaderListener(IAdSourceLoaderListener listener) {
        // A null argument is ignored, so once set the listener cannot be cleared through this
        // method.
        if (listener != null) {
            sourceListener = listener;
        }
    }

    @Override
    public void onLoadFailed(AdItem adItem, int status) {
        IAdSourceLoaderListener listener = sourceListener;
        if (listener != null) {
            listener.onSourceLoadFailure(adItem, status);
        }
        // The cast relies on the item reported to this callback being one of the loaders built in
        // loadAdSources.
        notifyAdSourceFailed((AbstractAdLoader) adItem, status);
    }

    @Override
    protected void requestAdSource(AbstractAdLoader adSource, int status) {
        IAdSourceLoaderListener listener = sourceListener;
        if (listener != null) {
            listener.onSourceReady(adSource, status);
        }
    }

    public void setNativeAdListener(AdLoadListener listener) {
        nativeAdListener = listener;
    }

    @Override
    public void onAdDisplayed(NativeAd2 nativeAd) {
        AdLoadListener listener = nativeAdListener;
        if (listener != null) {
            listener.onAdRemoved(nativeAd);
        }
    }

    public void preloadAd(String placeId, AdRetryListener listener, boolean isRequest) {
        preloadAdInner(placeId, listener, isRequest);
    }

    @Override
    protected void onLoadFailed(boolean isSingleLoad, boolean wasPreLoader, int errorCode) {
        AdLog.logError("NativeAd", placeId + " NativeAdAggregationLoader [onAggregationLoadedFailure] " + errorCode);
        AdCallback callback = singleAdCallback;
        if (callback != null) {
            callback.onAdError(errorCode);
            singleAdCallback = null;
        }
        AdRetryListener retryListener = preloadCallback;
        if (retryListener != null) {
            retryListener.onLoadError(errorCode);
            preloadCallback = null;
        }

        // A refresh deferred during the run is applied only now that loading has ended.
        if (pendingRefresh) {
            updateAds();
        }
    }

    @Override
    protected void onLoadSuccess(boolean isSingleLoad, boolean wasPreLoader, List<AbstractAdLoader> nativeAdLoaders) {
        // Fills only the gap to the cache size from the loaders that succeeded; the queue is
        // counted again afterwards, so the preload result reflects ads that were already queued
        // too.
        int total = loadStrategy.getCacheSize() - adCache.size();
        List<NativeAd2> ads = collectAds(nativeAdLoaders, total);
        if (ads.size() > 0) {
            adCache.addAds(ads);
        }

        if (preloadCallback != null) {
            if (adCache.isEmpty()) {
                preloadCallback.onLoadError(60002);
            } else {
                preloadCallback.onLoaded(60000);
            }
            preloadCallback = null;
        }

        if (singleAdCallback != null) {
            // The single-ad callback receives the head of the queue, removed from it, or 60002
            // when the queue is empty.
            NativeAd2 ad = adCache.pollFirst();
            if (ad == null) {
                singleAdCallback.onAdError(60002);
            } else {
                singleAdCallback.onAdReady(ad, 60000);
            }
            singleAdCallback = null;
        }
        if (pendingRefresh) {
            updateAds();
        }
        AdLog.logInfo("NativeAd", placeId + " is preloadAd " + isSingleLoad
                + " NativeAdAggregationLoader [onAggregationLoadedSuccess] " + adCache.toString());
    }

    @Override
    protected int getMaxRequestCount() {
        // The base class's request limit comes from the strategy's retry count.
        return loadStrategy.getRetryCount();
    }

    @Override
    public void onLoadSucceeded(AdItem adItem, int status) {
        IAdSourceLoaderListener listener = sourceListener;
        if (listener != null) {
            listener.onSourceLoadSuccess(adItem, status);
        }
        notifyAdSourceSuccess((AbstractAdLoader) adItem, status);
    }

    @Override
    public void onAdClicked(NativeAd2 nativeAd) {
        AdLoadListener listener = nativeAdListener;
        if (listener != null) {
            listener.onAdAvailable(nativeAd);
        }
    }

    /**
     * Returns {count from sizeChecked(true), the rest of the total, 1 if in the first round else
     * 0}: with sizeChecked(false) 5 and sizeChecked(true) 2 the first two values are 2 and 3.
     */
    public int[] getAdCounts() {
        int total = adCache.sizeChecked(false);
        int firstChecked = adCache.sizeChecked(true);
        return new int[]{
                firstChecked, total - firstChecked, isFirstRound() ? 1 : 0
        };
    }

    @Override
    protected long getFirstPriorityDelay() {
        // The delay the base class uses before its first priority step is the strategy's refresh
        // interval.
        return this.loadStrategy.getRefreshInterval();
    }

    @Override
    protected long getTimeOutDelay() {
        return loadStrategy.getTimeout();
    }

    @Override
    protected String getTag() {
        return placeId;
    }

    public NativeAd2 peekFirstAd() {
        return adCache.peekFirst();
    }

    /**
     * Applying the refresh during a load would move ads out of loaders the running load still
     * uses, so it is deferred until the run ends.
     */
    public void notifyAggregationSuccess() {
        if (isLoading()) {
            pendingRefresh = true;
        } else {
            updateAds();
        }
    }

    /**
     * Receives per-source events: onSourceReady from requestAdSource, and the load success or
     * failure results from onLoadSucceeded and onLoadFailed before the base class is notified.
     */
    public interface IAdSourceLoaderListener {
        void onSourceReady(AbstractAdLoader adSource, int status);

        void onSourceLoadFailure(AdItem adItem, int status);

        void onSourceLoadSuccess(AdItem adItem, int status);
    }
}
