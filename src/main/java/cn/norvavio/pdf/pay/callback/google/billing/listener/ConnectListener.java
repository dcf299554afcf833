package cn.norvavio.pdf.pay.callback.google.billing.listener;

/**
 * Result of connecting to the billing service: code 0 means connected, a negative code names the
 * failure.
 */
public interface ConnectListener {
    void onConnectResult(int code, String message);
}
