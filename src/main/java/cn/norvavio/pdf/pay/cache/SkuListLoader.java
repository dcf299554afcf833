/*
 * Rebuilds the SKU list from JSON cached in preferences under editor_gp_sku_info_key and parsed by
 * Gson into SkuResponse.SkuData. Each response yields two SkuItems in order, an original-price one
 * and then a discount one, so three responses give a list of six.
 */
package cn.norvavio.pdf.pay.cache;

import android.text.TextUtils;

import cn.norvavio.pdf.pay.data.SkuResponse;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.util.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class SkuListLoader {

    /**
     * isOriginType chooses the plain skuId, skuName and wpsSkuId over the discount ones; pay ways,
     * type and free days are copied the same way for both variants.
     */
    private static SkuItem fillSku(SkuItem skuItem, SkuResponse response, boolean isDiscount,boolean isOriginType) {
        skuItem.setDiscount(isDiscount);
        skuItem.setSkuId(isOriginType ? response.skuId : response.discountSkuId);
        skuItem.setSkuName(isOriginType ? response.skuName : response.discountSkuName);
        skuItem.setWpsSkuId(isOriginType ? response.wpsSkuId : response.discountWpsSkuId);
        skuItem.setPayWays(response.pay_ways);
        skuItem.setSkuType(response.skuType);
        skuItem.setFreeDays(response.freeDays);
        return skuItem;
    }

    /**
     * Returns null when nothing is cached, but an empty list when the JSON holds no data entries.
     */
    public static List<SkuItem> getSkuList() {
        List<SkuItem> list = new ArrayList<>();
        String result = PreferenceStore.getString("editor_gp_sku_info_key", "");
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        SkuResponse.SkuData skuData = GsonHolder.getGson().fromJson(result, SkuResponse.SkuData.class);

        if (skuData != null) {
            List<SkuResponse> data = skuData.getData();
            if (data != null && data.size() > 0) {
                for (SkuResponse response : data) {
                    SkuItem originSkuItem = new SkuItem();
                    SkuItem discountSkuItem = new SkuItem();

//                    加载原价版本的sku
                    originSkuItem = fillSku(originSkuItem, response, false, true);
                    list.add(originSkuItem);

//                    加载折扣版本的sku
                    discountSkuItem = fillSku(discountSkuItem, response, true, TextUtils.isEmpty(response.discountSkuId));
                    list.add(discountSkuItem);
                }
            }
        }
        return list;
    }
}
