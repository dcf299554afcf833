package cn.norvavio.pdf.ads.bridge.core;

/**
 * 重新加载监听
 */
public interface AdRetryListener {
    /**
     * code is the load status: 60000 or 60001 when an ad is loaded, otherwise the error.
     */
    void onLoadError(int code);

    void onLoaded(int code);
}
