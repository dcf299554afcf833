package cn.norvavio.pdf.ads.bridge.core;

/**
 * 重新加载监听
 */
public interface AdRetryListener {
    /**
     * count is the attempt number reported on each retry or final failure.
     */
    void onRetry(int count);

    void onRetryFailed(int count);
}
