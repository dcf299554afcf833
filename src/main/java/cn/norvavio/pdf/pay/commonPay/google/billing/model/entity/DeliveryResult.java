package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The pay server's answer to a confirmed purchase: code 0 means the benefit was delivered, -13
 * that delivery failed. The token is the purchase's, for the consume step that follows.
 */
public class DeliveryResult {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    private String token;

    public DeliveryResult(int code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
