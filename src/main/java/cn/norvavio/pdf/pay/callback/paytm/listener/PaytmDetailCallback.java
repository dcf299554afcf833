package cn.norvavio.pdf.pay.callback.paytm.listener;

import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;

/**
 * Receives the Paytm price details of a product.
 */
public interface PaytmDetailCallback {
    void onPayTmDetailLoaded(PurchaseRecord purchaseRecord);
}
