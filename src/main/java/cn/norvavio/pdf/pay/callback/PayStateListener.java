/*
 * Receives payment lifecycle events: restore start, purchase start, success, or failure with its
 * code.
 */
package cn.norvavio.pdf.pay.callback;

public interface PayStateListener {

    void onRestoreStart();

    void onPayStart();

    void onPaySuccess();

    void onPayError(int code);
}
