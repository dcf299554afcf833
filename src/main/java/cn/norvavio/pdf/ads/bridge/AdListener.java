/*
 * Callback pair for an asynchronous result: onAdLoaded carries the value and onAdFailed carries
 * nothing.
 */
package cn.norvavio.pdf.ads.bridge;

/**
 * 广告监听
 */
public interface AdListener<T> {
    void onAdLoaded(T ad);

    void onAdFailed();
}
