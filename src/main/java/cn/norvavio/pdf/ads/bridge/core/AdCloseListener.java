/*
 * Receives whether a shown ad was closed or cancelled.
 */
package cn.norvavio.pdf.ads.bridge.core;

/**
 * 广告关闭回调
 */
public interface AdCloseListener {
    void onClose();
    void onCancel();
}
