package cn.norvavio.pdf.pay.callback.google.billing.listener;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseQueryResult;

/**
 * Outcome of a launched purchase flow, after the purchase is delivered and consumed or
 * acknowledged; code 0 is success.
 */
public interface LaunchPurchaseListener {
    void onQueryResult(int code, String message, PurchaseQueryResult record);
}
