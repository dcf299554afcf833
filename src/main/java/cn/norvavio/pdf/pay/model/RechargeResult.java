package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a free recharge: code 200 and the new trial end (ms) as data.
 */
public class RechargeResult {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    public long data;

    public int getCode() {
        return code;
    }
}
