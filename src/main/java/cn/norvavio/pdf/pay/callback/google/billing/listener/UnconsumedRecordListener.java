package cn.norvavio.pdf.pay.callback.google.billing.listener;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;

import java.util.List;

/**
 * Receives the purchases that were paid but not yet consumed or acknowledged; code 0 is success.
 */
public interface UnconsumedRecordListener {
    void onUnconsumedRecords(int code, String message, List<UnconsumedRecord> records);
}
