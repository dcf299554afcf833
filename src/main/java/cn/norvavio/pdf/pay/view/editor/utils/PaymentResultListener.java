package cn.norvavio.pdf.pay.view.editor.utils;

/**
 * 支付结果回调
 */

public interface PaymentResultListener {
    /**
     * 允许进行下一步操作
     */
    void onAllowed();

    /**
     * 需要支付
     */
    void onPayRequired();

    /**
     * 支付过程中出错了
     */
    void onPayError();
}
