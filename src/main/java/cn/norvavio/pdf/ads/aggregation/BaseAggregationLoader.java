/*
 * Aggregates ad loading across many ad sources in rounds. A start call queues all sources and
 * requests up to a round limit of them on NativeAdExecutor. Each source reports back through
 * notifyAdSourceSuccess or notifyAdSourceFailed, which move it from the loading list to the
 * pending or failed list. Success is reported once a source succeeds, unless the first round is
 * still waiting on the first-priority source. Failures with nothing pending start the next group
 * from the sources still queued. Two timers on the main-thread handler end the waits. Results go
 * to onLoadSuccess or onLoadFailed on the main thread after reset.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.executor.NativeAdExecutor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载广告基类：聚合加载逻辑，同一级别多个广告源同时发送，第一优先级存在时，先缓存；（广告只能加载一次，若已经加载出结果，则不进行二次加载）
 */
abstract public class BaseAggregationLoader<T extends AdItem> {
    //加载中的
    private List<T> loadingAds = new ArrayList<>();
    //加载成功的
    private List<T> pendingAds = new ArrayList<>();
    //加载失败的
    private List<T> failedAds = new ArrayList<>();
    //等待加载的
    private ArrayDeque<T> requestQueue = new ArrayDeque<>();

    /**
     * Bound to the main looper, so both timers and the result callbacks run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean loading;
    private List<T> adSources;

    //first ads source load, ext pre Group to calc each load limit
    private boolean firstRound = true;

    /**
     * Supplied by each start call. It sets how many ads each request asks for.
     */
    private int groupIndex = 1;

    //当前处理(加载原生广告   or   加载广告缓存)
    private boolean highPriority;
    private boolean fromCache;

    //需要等待第一优先级
    private boolean firstPriorityWaiting;

    /**
     * Ends the first-round wait. If any source has already succeeded, its result is reported.
     * Otherwise loading continues until another source reports or the timeout fires.
     */
    private Runnable firstPriorityCheck = new Runnable() {
        @Override
        public void run() {
            //ignore if request complete , ignore
            if (!isLoading()) {
                return;
            }

            AdLog.logInfo("NativeAd", getTag() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [mFirstPriorityCheck] check ");
            firstPriorityWaiting = false;

            //check
            if (!pendingAds.isEmpty()) {
                notifyAggregationSuccess();
            }
        }
    };

    /**
     * On timeout with nothing pending, in-flight sources are dropped so that loadNextGroup can
     * start requests from the rest of the queue.
     */
    protected Runnable timeOutCheck = new Runnable() {
        @Override
        public void run() {

            //ignore if request complete , ignore
            if (!isLoading()) {
                return;
            }
            AdLog.logInfo("NativeAd", getTag() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [mTimeOutCheck] check ");

            if (pendingAds.isEmpty()) {
                loadingAds.clear();
                loadNextGroup(true);
            } else {
                notifyAggregationSuccess();
            }
        }
    };


    //------------------- 子类 SPI -------------------

    //request for each item ad source
    protected abstract void requestAdSource(T adSource, int count);

    //等待第一优先级的时间
    protected abstract long getFirstPriorityDelay();

    //请求超时的时间
    protected abstract long getTimeOutDelay();

    //在允许的最大请求个数
    protected abstract int getMaxRequestCount();

    /**
     * sub class get ad sources
     */
    protected abstract List<T> loadAdSources();

    protected abstract void onLoadSuccess(boolean highPriority, boolean loadFromCache, List<T> adSources);

    protected abstract void onLoadFailed(boolean highPriority, boolean loadFromCache, int errCode);

    protected abstract String getTag();

    //-------------------- 聚合层 SPI  -------------------
    //some ad source notify success
    protected void notifyAdSourceSuccess(final T adSource, final int count) {
        AdLog.logInfo("NativeAd", getTag() + " :" + adSource.getPlacementId() + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedSuccess] adLoader " + adSource.getLabel() + ", ads is" + adSource.toString());

        if (!isLoading()) {
            return;
        }

        addIfAbsent(adSource, pendingAds);
        removeFrom(adSource, loadingAds);

        //等待第一优先级&&（当前不是第一优先级）      则不抛出成功
        if (firstPriorityWaiting && !isNextPriority(adSource)) {
            AdLog.logInfo("NativeAd", getTag() + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedSuccess] " + adSource.getLabel() + " adLoader wait first priority ");
            return;
        }

        notifyAggregationSuccess();
    }

    //some ad source notify failed
    protected void notifyAdSourceFailed(final T adSource, final int errCode) {
        AdLog.logError("NativeAd", getTag()+" :"+adSource.getPlacementId() + " "+ getClass().getSimpleName() + " [notifyAdSourceLoadedFailure] adLoader "+adSource.getLabel()+"; errCode is "+errCode);

        if (!isLoading()) {
            return;
        }

        addIfAbsent(adSource, failedAds);
        removeFrom(adSource, loadingAds);

        //等待第一优先级 或 尚无加载成功的广告源时加载下一组
        if (firstPriorityWaiting || pendingAds.isEmpty()) {
            loadNextGroup(false);
            return;
        }

        notifyAggregationSuccess();
    }
    //------------------- 聚合层 SPI  -------------------

    protected void startAggregationLoader(boolean fromTimeOut, boolean highPriority, boolean loadFromCache, int groupIndex) {
        this.groupIndex = groupIndex;
        this.highPriority = highPriority;
        this.fromCache = loadFromCache;

        //load adSource
        if (adSources == null) {
            adSources = loadAdSources();

            // Codes 60003, 60006, 60005 and 60008 separate no sources, a start while loading, an
            // exhausted queue after a timeout, and an exhausted queue otherwise.
            if (adSources == null || adSources.size() == 0) {
                notifyAggregationFailed(60003);
                return;
            }
            reset();
        }

        //if is loading, notify failure
        if (isLoading()) {
            // notifyAggregationFailed resets, which clears loading. Any late callbacks from the
            // round already running then return early.
            notifyAggregationFailed(60006);
            return;
        }

        //[second-load] if is cache, notify success
        if (!hasAllCache()) {
            AdLog.logInfo("NativeAd", getTag() + " " + getClass().getSimpleName() + " [startAggregationLoader] ad source loader has cache, notify aggregationLoadedSuccess ");
            notifyAggregationSuccess();
            return;
        }

        // Later rounds send one source at a time. For example, a first round with
        // getMaxRequestCount of 3 pops up to three sources.
        int maxRequestCount = 1;
        if (firstRound) {
            maxRequestCount = getMaxRequestCount() > 0 ? getMaxRequestCount() : 1;

            //如果首轮只请求一个，则结束首轮
            if (maxRequestCount == 1) {
                firstRound = false;
            }
        }

        //request ad
        for (int i = 0; i < maxRequestCount; i++) {
            //全部发送，为空
            if (requestQueue.isEmpty()) {

                // With the queue drained and nothing loading or pending, the whole chain has
                // failed. The queue is refilled only in reset, so later groups continue from
                // sources not yet popped.
                if (loadingAds.isEmpty() && pendingAds.isEmpty()) {
                    AdLog.logInfo("NativeAd", getTag() + " " + getClass().getSimpleName() + " [startAggregationLoader] mAggregationAdLoadersClone is empty, notify aggregationLoadedFailure, is time out " + fromTimeOut);
                    notifyAggregationFailed(fromTimeOut ? 60005 : 60008);
                }

                break;
            }

            //ad source divide loading
            loading = true;

            // A source that is still loading is popped without a request but still uses up one
            // slot of this round.
            final T adItem = requestQueue.pop();

            if (!adItem.isLoading()) {
                loadingAds.add(adItem);

                // Every request in a round gets the round limit, not its own index.
                final int position = maxRequestCount;
                NativeAdExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdLog.logInfo("NativeAd", getTag() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [startAggregationLoader] adLoader " + adItem.getLabel() + " start request ...");

                        int count = calcRequestCount(groupIndex, position, adItem);

                        adItem.loadAds(count);

                        requestAdSource(adItem, count);
                    }
                });
            }
        }

        // Timers start only if a request was actually sent.
        if (!loadingAds.isEmpty()) {
            startFirstPriorityCheck();
            startTimeOutCheck();
        }
    }

    /**
     * reset group
     */
    protected void clearAdSources() {
        // Ignored while loading. Otherwise the next start reloads the sources through
        // loadAdSources.
        if (isLoading()) {
            return;
        }
        adSources = null;
    }

    protected boolean isLoading() {
        return loading;
    }

    protected boolean isFirstRound() {
        return firstRound;
    }

    protected List<T> getAdSources() {
        return adSources == null ? new ArrayList<T>() : adSources;
    }

    /**
     * 计算第一轮请求个数
     */
    private int calcRequestCount(int index, int position, T src) {
        // If position is 1, count equals index. If position is above 1, the next-priority source
        // gets index*2/3 and the others get index/3, with a minimum of 1. For example, index 3
        // gives 2 and 1, and index 1 gives 1 and 1.
        int count = index;

        if (position > 1) {
            count = isNextPriority(src) ? index * 2 : index;
            count = count / 3;
            count = count == 0 ? 1 : count;
        }

        return count;
    }

    private void addIfAbsent(T adSource, List<T> collection) {
        if (!collection.contains(adSource)) {
            collection.add(adSource);
        }
    }

    private void removeFrom(T adSource, List<T> collection) {
        if (collection.contains(adSource)) {
            collection.remove(adSource);
        }
    }

    //is next priority source
    private boolean isNextPriority(T adItem) {
        // Derives the expected source from the failure count. With a limit of 3, zero or one
        // failure points to index 0, two failures to index 1, and three to index 3. Sources are
        // compared by reference.
        int position = failedAds.size() % getMaxRequestCount() == 0 ? failedAds.size() : failedAds.size() - 1;

        if (position >= getAdSources().size()) {
            return false;
        }

        T adSource = getAdSources().get(position);

        return adSource == adItem;
    }

    private boolean hasAllCache() {
        boolean hasAllCache = true;

        for (T adSource : getAdSources()) {
            if (!adSource.isEmpty()) {
                hasAllCache = false;
                break;
            }
        }

        return hasAllCache;
    }

    private void notifyAggregationSuccess() {
        firstRound = false;
        firstPriorityWaiting = false;

        // Reset runs before the post, so the queue is already refilled and timers are cancelled
        // when the subclass gets the result.
        reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadSuccess(highPriority, fromCache, getAdSources());
            }
        });
    }

    private void notifyAggregationFailed(final int errCode) {
        reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(highPriority, fromCache, errCode);
            }
        });
    }

    /**
     * Restores the full queue in source order, empties all three lists and cancels both timers.
     */
    private void reset() {
        loading = false;
        requestQueue.clear();
        loadingAds.clear();
        pendingAds.clear();
        failedAds.clear();
        requestQueue.addAll(getAdSources());

        cancelTimeOutCheck();
        cancelFirstPriorityCheck();
    }

    //loading ad source, start check first priority
    private void startFirstPriorityCheck() {
        // The first-priority wait applies only to the first round.
        if (firstRound) {
            firstPriorityWaiting = true;
            cancelFirstPriorityCheck();
            handler.postDelayed(firstPriorityCheck, getFirstPriorityDelay());
        }
    }

    private void cancelFirstPriorityCheck() {
        handler.removeCallbacks(firstPriorityCheck);
    }

    //loading ad source, start time out check
    private void startTimeOutCheck() {
        cancelTimeOutCheck();
        handler.postDelayed(timeOutCheck, getTimeOutDelay());
    }

    private void cancelTimeOutCheck() {
        handler.removeCallbacks(timeOutCheck);
    }

    private void loadNextGroup(boolean fromTimeOut) {
        // A call made while any source is still loading or pending does nothing.
        if (loadingAds.isEmpty() && pendingAds.isEmpty()) {
            AdLog.logError("NativeAd", getTag() + " " + getClass().getSimpleName() + " [statNextGroupAggregationQuest] start ... ");
            loading = false;
            startAggregationLoader(fromTimeOut, highPriority, fromCache, groupIndex);
        }
    }
}
