package cn.norvavio.pdf.pay.view.common.font;

import android.app.Application;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetail;
import cn.norvavio.pdf.pay.data.SkuResponse;
import cn.norvavio.pdf.pay.google.PayController;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuInfo;

/**
 * Looks up the store details of a pay server product through the pay controller's billing
 * connection. A product without a discounted sku is reported with its store details; a product
 * with one is reported as a discount: the discounted price, the saving against the original sku in
 * percent, and the free trial days.
 */
public class FontPurchaseHelper {

    private final Application application;
    private final PayController payController;

    public FontPurchaseHelper(Application application, PayController payController) {
        this.application = application;
        this.payController = payController;
    }

    /**
     * skuType is the store product type: 1 in-app, 2 subscription. A failed lookup is reported
     * as onNetworkError.
     */
    public void loadSkuInfo(SkuResponse response, SkuLoadCallback callback, int skuType) {
        PayItem original = new PayItem(response.getSkuId(), response.getSkuName(), skuType);
        payController.getPayManager().queryOrderInfo(application, original, (code, message, details) -> {
            if (code != 0) {
                callback.onNetworkError();
                return;
            }
            if (TextUtils.isEmpty(response.getDiscountSkuId())) {
                callback.onSkuDetailsLoaded(details, response);
                return;
            }
            PayItem discount = new PayItem(response.getDiscountSkuId(), response.getDiscountSkuName(), skuType);
            payController.getPayManager().queryOrderInfo(application, discount, (discountCode, discountMessage, discountDetails) -> {
                if (discountCode != 0) {
                    callback.onNetworkError();
                    return;
                }
                callback.onSkuDiscountLoaded(toSkuInfo(details, discountDetails), response);
            });
        });
    }

    private static SkuInfo toSkuInfo(SkuDetail original, SkuDetail discounted) {
        SkuInfo info = new SkuInfo();
        info.skuId = discounted.getSku();
        info.skuName = discounted.getTitle();
        info.currencyCode = discounted.getPriceCurrencyCode();
        info.price = discounted.getPrice();
        long originalMicros = original.getPriceAmountMicros();
        if (originalMicros > 0) {
            info.discount = (int) Math.round((1 - (double) discounted.getPriceAmountMicros() / originalMicros) * 100);
        }
        info.free = trialDays(discounted.getFreeTrialPeriod());
        return info;
    }

    /** Days of an ISO-8601 trial period such as "P3D" or "P1W"; 0 when there is none. */
    private static int trialDays(String period) {
        if (TextUtils.isEmpty(period) || period.length() < 3) {
            return 0;
        }
        try {
            int count = Integer.parseInt(period.substring(1, period.length() - 1));
            return period.endsWith("W") ? count * 7 : count;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface SkuLoadCallback {
        void onSkuDetailsLoaded(SkuDetail skuDetails, SkuResponse skuResponse);

        void onSkuDiscountLoaded(SkuInfo skuInfo, SkuResponse skuResponse);

        void onNetworkError();
    }
}
