/*
 * Base class for network-specific loaders. It holds a slot, a unit id, an Android context, a
 * test-mode flag and a per-unit config, and keeps a list of fetched native ads. Subclasses add
 * results through addAd and clear the started flag with beforeNotify. Callers drain the cache with
 * takeAds.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;

/**
 * 包装广告
 */
public abstract class AbstractAdLoader implements AdItem {
    private String unitId;
    private AdSlot slot;
    private List<NativeAd2> adList;
    private boolean started;
    private boolean testMode;
    private Context context;
    private AdConfig config;

    public AbstractAdLoader(String unitId, AdSlot slot, AdContext context, AdConfigProvider provider) {
        this.unitId = unitId;
        this.slot = slot;
        this.testMode = context.isTestMode();
        adList = new ArrayList<>();
        this.context = context.getContext();
        // This calls getAdUnitId, so unitId must be assigned before it; the config is looked up
        // once and kept for the loader's life.
        this.config = provider.getAdConfig(getAdUnitId());
    }

    @Override
    public String getAdUnitId() {
        return unitId;
    }

    @Override
    public String getLabel() {
        return slot.getName();
    }

    @Override
    public boolean isEmpty() {
        return getAdList().isEmpty();
    }

    @Override
    public int getPriority() {
        return slot.getPriority();
    }

    protected AdItem getAdItem() {
        return this;
    }

    /**
     * Null results are dropped, so the cache holds only non-null ads.
     */
    protected void addAd(NativeAd2 ad) {
        if (ad != null) {
            getAdList().add(ad);
        }
    }

    /**
     * Marks a request as in flight; beforeNotify clears it again.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    /** Called before the load callback is told the outcome: the started request is over. */
    protected void beforeNotify() {
        started = false;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Removes invalid ads, then hands out and removes up to count ads from the front of the cache;
     * for example, 3 cached ads with count 2 leave 1 behind.
     */
    public List<NativeAd2> takeAds(int count) {
        return AdUtils.takeFirst(getAdList(), count);
    }

    protected AdConfig getConfig() {
        return config;
    }

    protected List<NativeAd2> getAdList() {
        return adList;
    }

    protected AdSlot getSlot() {
        return slot;
    }

    protected boolean isTestMode() {
        return testMode;
    }

    protected boolean isStarted() {
        return started;
    }

    @Override
    public String toString() {
        return getAdList().toString();
    }

    @Override
    public String getPlacementId() {
        return slot.getPlacementId();
    }
}
