/*
 * Per-unit load settings built through create() and chained setters: cache size, retries, timeout
 * and refresh interval, plus a per-source enabled map. Because setters return this, calls can
 * chain, as in AdConfig.create().setCacheSize(3).setTimeout(8000).
 */
package cn.norvavio.pdf.ads.bridge.core;

import java.util.HashMap;

import cn.norvavio.pdf.ads.bridge.AdSource;

/**
 * 广告位配置，用于不同广告来源的加载重试机制配置
 */
public final class AdConfig {
    private int cacheSize;
    private int maxRetries;
    private int retryCount;
    private String adUnitId = "ca-app-pub-3940256099942544/2247696110";
    private String placementId = "YOUR_PLACEMENT_ID";

    private long timeout;
    private long refreshInterval;

    static class AdState {
        private boolean enabled = true;
    }

    private HashMap<AdSource, AdState> states = new HashMap<>();

    /**
     * Creates an enabled state the first time a source is looked up; nothing in this class changes
     * that state, so every source reads as enabled.
     */
    private AdState getState(AdSource source) {
        if (!states.containsKey(source)) {
            states.put(source, new AdState());
        }
        return states.get(source);
    }

    /**
     * Defaults are retryCount 2, maxRetries 0, a 5000 ms timeout, a 2500 ms refresh interval and 2
     * cached ads.
     */
    private AdConfig() {
        maxRetries = 0;
        retryCount = 2; // 重试次数
        timeout = 5 * 1000;// 超时5秒
        refreshInterval = 2500;
        cacheSize = 2;// 广告缓存数目
    }

    public static AdConfig create() {
        return new AdConfig();
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Zero or negative values are ignored and the current value is kept; setCacheSize and
     * setTimeout follow the same rule.
     */
    public AdConfig setMaxRetries(int max) {
        if (max > 0) {
            maxRetries = max;
        }
        return this;
    }

    /**
     * Unlike the other setters, this accepts any value, including zero or negative.
     */
    public AdConfig setRefreshInterval(long time) {
        refreshInterval = time;
        return this;
    }

    public boolean isEnabled(AdSource source) {
        return getState(source).enabled;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public AdConfig setCacheSize(int size) {
        if (size > 0) {
            cacheSize = size;
        }
        return this;
    }

    public AdConfig setTimeout(long time) {
        if (time > 0) {
            timeout = time;
        }
        return this;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
