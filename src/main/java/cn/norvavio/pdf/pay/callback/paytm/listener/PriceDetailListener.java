package cn.norvavio.pdf.pay.callback.paytm.listener;

import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;

/**
 * Receives the price details of a wps sku, or the failure code of their query.
 */
public interface PriceDetailListener {
    void onPurchaseRecord(PurchaseRecord record);

    void onPriceFailed(int code);
}
