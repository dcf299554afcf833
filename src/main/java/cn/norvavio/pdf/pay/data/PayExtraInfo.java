/*
 * A mutable holder for three optional strings that Gson writes under snake_case keys. Getters and
 * setters do no checks, so any field may be null when the order is sent.
 */
package cn.norvavio.pdf.pay.data;

import com.google.gson.annotations.SerializedName;

/**
 * Extra order data sent as JSON with a created order.
 */
public class PayExtraInfo {
    /**
     * Holds a sku name given apart from the store product id of the order items.
     */
    @SerializedName("third_sku_name")
    private String thirdSkuName;
    @SerializedName("one_time_pay_vip_id")
    private String oneTimePayVipId;
    @SerializedName("appsflyer_id")
    private String appsFlyerId;

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }

    public String getOneTimePayVipId() {
        return oneTimePayVipId;
    }

    public void setOneTimePayVipId(String oneTimePayVipId) {
        this.oneTimePayVipId = oneTimePayVipId;
    }

    public String getAppsFlyerId() {
        return appsFlyerId;
    }

    public void setAppsFlyerId(String appsFlyerId) {
        this.appsFlyerId = appsFlyerId;
    }
}
