/*
 * Reports a product query's result: a code, message and product details, or an error code and
 * message.
 */
package cn.norvavio.pdf.pay.callback;

import cn.norvavio.pdf.pay.data.ProductInfo;

public interface ResultCallback {
    void onSuccess(int code, String message, ProductInfo productInfo);

    void onError(int code, String message);
}
