package cn.norvavio.pdf.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A pay server answer whose data is a single string.
 */
public class PayCommon {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
