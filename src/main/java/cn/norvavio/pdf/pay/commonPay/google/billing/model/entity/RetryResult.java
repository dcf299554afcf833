package cn.norvavio.pdf.pay.commonPay.google.billing.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The pay server's answer to a resubmitted order: code 0 (or 128, already delivered) means the
 * benefit is there, -13 that delivery failed. The token is the purchase's, for the consume step.
 */
public class RetryResult {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    private String token;

    public RetryResult(int code, String msg, String token) {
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
