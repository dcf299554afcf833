package cn.norvavio.pdf.pay.callback.google.billing.listener;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetail;

/**
 * Receives the store details of one queried product; code 0 means details were found.
 */
public interface QueryPurchaseListener {
    void onProductDetails(int code, String message, SkuDetail details);
}
