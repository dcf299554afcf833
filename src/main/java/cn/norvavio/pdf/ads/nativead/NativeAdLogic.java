/*
 * Per-placement native ad logic. It wraps one NativeAdAggregationLoader, forwards preload and
 * fetch requests to it, builds ad views and reports load, view and display events to the
 * AdPresenter taken from NativeAdManager. The manager creates one instance per placement id, and
 * the constructor copies the context, factory, presenter and config from that manager at that
 * moment. Timing is shared through loadParams, filled for each loadAd call, and loadStartTimes,
 * written by onSourceReady and read by the source success and failure callbacks. Every presenter
 * call is skipped when no presenter is set.
 */
package cn.norvavio.pdf.ads.nativead;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.aggregation.NativeAdAggregationLoader;
import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.provider.AdFactory;
import cn.norvavio.pdf.ads.bridge.core.AbstractAdLoader;
import cn.norvavio.pdf.ads.bridge.core.AbstractNativeAd;
import cn.norvavio.pdf.ads.bridge.core.AdCloseListener;
import cn.norvavio.pdf.ads.bridge.core.AdConfig;
import cn.norvavio.pdf.ads.bridge.core.AdLoadListener;
import cn.norvavio.pdf.ads.bridge.core.AdManager;
import cn.norvavio.pdf.ads.bridge.core.AdPresenter;
import cn.norvavio.pdf.ads.bridge.core.AdRetryListener;
import cn.norvavio.pdf.ads.bridge.core.AdShowListener;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;

import java.util.HashMap;
import java.util.List;

class NativeAdLogic implements AdManager, NativeAdAggregationLoader.IAdSourceLoaderListener {
    private String placeId;
    private NativeAdManager manager;
    private AdContext environment;
    private AdFactory adFactory;
    private AdPresenter eventListener;
    private AdConfig adConfig;
    private NativeAdAggregationLoader aggregationLoader;
    /**
     * Reused across loadAd calls: cleared at the start of each and completed with is_preload and
     * load_ad_time in the preload callback, so overlapping loads on one placement share this one
     * Bundle.
     */
    private Bundle loadParams = new Bundle();
    /**
     * Start time per ad source, written in onSourceReady; a later ready call for the same source
     * overwrites it, and no entry is removed here.
     */
    private HashMap<AdItem, Long> loadStartTimes = new HashMap<>();

    /**
     * The manager's settings provider must already be set, which NativeAdManager.onAdLoaded does.
     * When it has no config for the placement, AdConfig.create() is used, so adConfig is never
     * null afterwards. The aggregation loader gets this object as its source listener and an
     * inline listener that reports availability as event 3 and removal as event 4.
     */
    public NativeAdLogic(String unitId, NativeAdManager manager) {
        this.placeId = unitId;
        this.manager = manager;
        this.environment = AdSdk.getAdContext();
        this.adFactory = manager.getAdFactory();
        this.eventListener = manager.getEventListener();
        this.adConfig = manager.getSettingsProvider().getAdConfig(this.placeId);
        if (this.adConfig == null) {
            this.adConfig = AdConfig.create();
        }

        this.aggregationLoader = new NativeAdAggregationLoader(this.placeId,
                this.adConfig, this.environment, this.manager.getSettingsProvider());
        aggregationLoader.setAdSourceLoaderListener(this);
        aggregationLoader.setNativeAdListener(new AdLoadListener() {
            @Override
            public void onAdAvailable(NativeAd2 ad) {
                if (eventListener != null) {
                    eventListener.showAd(3,
                            null, ad);
                }
            }

            @Override
            public void onAdRemoved(NativeAd2 ad) {
                if (eventListener != null) {
                    eventListener.showAd(4,
                            null, ad);
                }
            }
        });
    }

    /**
     * Depth-first search for the first NativeAdView. The holder itself is returned if it is one;
     * otherwise child ViewGroups are searched in index order and the search stops at the first
     * match. Other children are skipped, and null is returned for a null holder or when nothing
     * matches.
     */
    private NativeAdView findAdView(ViewGroup placeHolder) {
        NativeAdView result = null;
        if (placeHolder != null) {
            if (placeHolder instanceof NativeAdView) {
                result = (NativeAdView)placeHolder;
            } else {
                for (int i = 0, count = placeHolder.getChildCount(); i < count; i++) {
                    View child = placeHolder.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        result = findAdView((ViewGroup)child);
                        if (result != null) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps the ad's source to the factory class used for the reflective fallback in createAdView.
     * A source not listed gives null, which makes createAdView build no view.
     */
    private String factoryClassName(NativeAd2 ad) {
        String factoryName = null;
        switch (ad.getSource()) {
            case GDT:
                factoryName = "cn.norvavio.pdf.ads.gdt.nativead.GdtNativeAdFactory";break;
            case BD:
                factoryName = "cn.norvavio.pdf.ads.baidu.nativead.BaiduNativeAdFactory";break;
            case TT:
                factoryName = "cn.norvavio.pdf.ads.bytedance.nativead.TTNativeAdFactory";break;
            case FACEBOOK:
                factoryName = "cn.norvavio.pdf.ads.facebook.nativead.FacebookNativeAdFactory";break;
            case GOOGLE:
                factoryName = "cn.norvavio.pdf.ads.google.nativead.GoogleNativeAdFactory";break;
        }
        return factoryName;
    }

    /**
     * Reuses a NativeAdView found inside adViewOld only when its class equals the class the ad
     * reports for templateId. Otherwise it asks the AdFactory and, if that returns null, builds
     * the view by reflection. Exceptions are printed and leave the result null. The ad is attached
     * to any view produced, and event 1 is reported even when no view was made.
     */
    @Override
    public NativeAdView createAdView(int templateId, NativeAd2 nativeAd, ViewGroup adViewOld) {
        NativeAdView layout = null;
        String factoryName = factoryClassName(nativeAd);
        if (!TextUtils.isEmpty(factoryName)) {
            Context activity = environment.getContext();
            String loaderName = nativeAd.getLabel();
            Class adClass = nativeAd.getClassByType(templateId);
            try {
                // Reuse needs both an old view and a known class; when either is missing, a fresh
                // view is always built.
                if (adViewOld != null && adClass != null) {
                    layout = findAdView(adViewOld);
                    // 缓存避免反射，如果是其它class，需要重新反射
                    if (layout != null && adClass != layout.getClass()) {
                        layout = null;
                    }
                }

                if (layout == null) {
                    AdLog.logError("NativeAd",
                            placeId + " [createAdView] new INativeAdView, adLoaderName is  "+nativeAd.getLabel());
                    layout = adFactory.createNativeAd(activity, templateId, nativeAd);
                    if (layout == null) {
                        // Fallback: calls createNativeAdView on the source's factory class with
                        // the context, the template id and the ad's label.
                        layout = AdUtils.reflectAdView(factoryName, "createNativeAdView",
                                activity, templateId, loaderName);
                    }
                } else {
                    AdLog.logError("NativeAd",
                            placeId + " [createAdView] use convertView, adLoaderName is  "+nativeAd.getLabel());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (layout != null) {
            layout.setNativeAd(nativeAd);
        }
        if (eventListener != null) {
            eventListener.showAd(1, null, nativeAd);
        }
        return layout;
    }

    /**
     * Takes up to limit ads from the aggregation loader. It reports to the presenter the loader
     * counts read before the fetch, the fetch time in ms and is_preload 2. The code is 60001 when
     * at least one ad came back and 60009 when the list was empty, and it is sent with the first
     * ad or null.
     */
    @Override
    public List<NativeAd2> getCachedAds(String unitId, int limit) {
        long t0 = System.currentTimeMillis();
        int[] metrics = aggregationLoader.getAdCounts();
        List<NativeAd2> ads = aggregationLoader.fetchAds(unitId, limit);
        if (eventListener != null) {
            Bundle state = new Bundle();
            state.putInt("valid_cnt", metrics[0]);
            state.putInt("invalid_cnt", metrics[1]);
            state.putInt("isFirstLoad", metrics[2]);
            state.putInt("is_preload", 2);
            state.putInt("load_ad_time", (int)(System.currentTimeMillis() - t0));

            NativeAd2 first = null;
            if (!ads.isEmpty()) {
                first = ads.get(0);
            }
            int errCode = first != null ? 60001 : 60009;
            eventListener.loadAdWithConfig(unitId, state, adConfig, first, errCode);
        }
        return ads;
    }

    @Override
    public void clearCache() {
        AdLog.logError("NativeAd", placeId + " NativeAdLogic [updateAggregationNativeAdLoader]");
        aggregationLoader.notifyAggregationSuccess();
    }

    @Override
    public void onSourceReady(AbstractAdLoader source, int retryCount) {
        if (eventListener != null) {
            loadStartTimes.put(source, System.currentTimeMillis());
        }
    }

    @Override
    public void onSourceLoadFailure(AdItem source, int retryCount) {
        if (eventListener != null) {
            Bundle state = new Bundle();
            long loadTime = loadStartTimes.containsKey(source)
                    ? System.currentTimeMillis() - loadStartTimes.get(source) : 0;
            state.putInt("load_ad_time", (int)loadTime);
            eventListener.restoreState(state, source, retryCount);
        }
    }

    @Override
    public void onSourceLoadSuccess(AdItem source, int retryCount) {
        if (eventListener != null) {
            Bundle state = new Bundle();
            long loadTime = loadStartTimes.containsKey(source)
                    ? System.currentTimeMillis() - loadStartTimes.get(source) : 0;
            state.putInt("load_ad_time", (int)loadTime);
            eventListener.restoreState(state, source, retryCount);
        }
    }

    @Override
    public void bindAdView(NativeAdView view, final ViewGroup placeHolder, final AdCloseListener closeListener) {
        final NativeAd2 nativeAd = view.getNativeAd();
        if (eventListener != null) {
            eventListener.showAd(2, null, nativeAd);
        }
        view.registerViews(placeHolder, new AdShowListener() {
            @Override
            public void onAdShown() {
                if (eventListener != null) {
                    if (nativeAd instanceof AbstractNativeAd) {
                        ((AbstractNativeAd)nativeAd).release();
                    }
                    eventListener.showAd(4, null, nativeAd);
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }

            @Override
            public void onAdClosed() {
                if (eventListener != null) {
                    eventListener.showAd(3, null, nativeAd);
                }
                if (closeListener != null) {
                    closeListener.onCancel();
                }
            }
        });
    }

    @Override
    public void loadAd(String unitId, final AdRetryListener loadListener) {
        final long t0 = System.currentTimeMillis();
        if (eventListener != null) {
            // Clearing first drops the fields of the previous load. The counts are read before
            // preloadAd, so they describe the pool as it was before this load.
            loadParams.clear();
            int[] metrics = aggregationLoader.getAdCounts();
            loadParams.putInt("valid_cnt", metrics[0]);
            loadParams.putInt("invalid_cnt", metrics[1]);
            loadParams.putInt("isFirstLoad", metrics[2]);
        }
        aggregationLoader.preloadAd(unitId, new AdRetryListener() {
            @Override
            public void onLoadError(int errorCode) {
                if (eventListener != null) {
                    loadParams.putInt("is_preload", 1);
                    loadParams.putInt("load_ad_time", (int)(System.currentTimeMillis() - t0));
                    eventListener.loadAdWithConfig(placeId, loadParams, adConfig, null, errorCode);
                }
                if (loadListener != null) {
                    loadListener.onLoadError(errorCode);
                }
            }

            @Override
            public void onLoaded(int status) {
                if (eventListener != null) {
                    // Once loaded, the first cached ad, if any, is passed to the presenter with
                    // the status.
                    NativeAd2 ad = aggregationLoader.peekFirstAd();
                    loadParams.putInt("is_preload", 1);
                    loadParams.putInt("load_ad_time", (int)(System.currentTimeMillis() - t0));
                    eventListener.loadAdWithConfig(placeId, loadParams, adConfig, ad, status);
                }
                if (loadListener != null) {
                    loadListener.onLoaded(status);
                }
            }
        }, true);
    }
}
