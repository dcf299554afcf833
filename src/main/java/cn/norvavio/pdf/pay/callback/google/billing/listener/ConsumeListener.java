package cn.norvavio.pdf.pay.callback.google.billing.listener;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeResult;

/**
 * Result of verifying and consuming (or acknowledging) an unconsumed purchase; code 0 is success.
 */
public interface ConsumeListener {
    void onConsumeResult(int code, String message, ConsumeResult consumeRecord);
}
