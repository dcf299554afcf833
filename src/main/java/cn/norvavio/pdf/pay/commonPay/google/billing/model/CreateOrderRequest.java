/*
 * Builds the JSON body for the pay server's order creation. Gson uses each SerializedName key as
 * the field's JSON name. Every field is set once by the constructor, and only the item list can be
 * read back.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.entity.OrderItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the pay server's order creation request.
 */
public class CreateOrderRequest {
    /**
     * The JSON keys are snake_case and can differ from the Java names, for example appPackage
     * becomes app_package. Renaming a Java field leaves the key unchanged.
     */
    @SerializedName("uid")
    private String uid;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("app_package")
    private String appPackage;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("pay_channel")
    private String payChannel;
    @SerializedName("platform")
    private String platform;
    @SerializedName("extra")
    private String extra;
    @SerializedName("region")
    private String region;
    /**
     * The list is stored as given, so changes the caller later makes to it show up here.
     */
    @SerializedName("items")
    private List<OrderItem> items;
    @SerializedName("bundle")
    private String bundle;

    /**
     * Many parameters share the String type, so the argument order must match this list. Swapping
     * two strings would still compile.
     */
    public CreateOrderRequest(String uid, String clientId, String appPackage, String appVersion, String payChannel,
                              String platform, String extra, String region, List<OrderItem> items, String bundle) {
        this.uid = uid;
        this.clientId = clientId;
        this.appPackage = appPackage;
        this.appVersion = appVersion;
        this.payChannel = payChannel;
        this.platform = platform;
        this.extra = extra;
        this.region = region;
        this.items = items;
        this.bundle = bundle;
    }

    /**
     * Returns the same list the constructor received.
     */
    public List<OrderItem> getItems() {
        return items;
    }
}
