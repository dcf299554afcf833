package cn.norvavio.pdf.pay.callback.google.billing.listener;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;

/**
 * Receives the server's answer to an order creation; its code is 0 when the order exists.
 */
public interface CreateOrderListener {
    void onPurchaseResult(OrderResponse orderResponse);
}
