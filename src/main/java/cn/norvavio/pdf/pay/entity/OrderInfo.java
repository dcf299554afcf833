package cn.norvavio.pdf.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One order of the user: the store sku name, its status ("ORDER_COMPLETE" once paid) and the pay
 * time as text.
 */
public class OrderInfo {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("third_sku_name")
    private String thirdSkuName;
    @SerializedName("status")
    private String status;
    @SerializedName("pay_tm")
    private String payTm;

    public String getOrderId() {
        return orderId;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public String getStatus() {
        return status;
    }

    public String getPayTm() {
        return payTm;
    }
}
