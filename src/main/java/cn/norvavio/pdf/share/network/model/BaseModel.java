package cn.norvavio.pdf.share.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope shared by the server's JSON answers: a result code (200 on success), a message, and
 * the account service's result word ("ok" on success).
 */
public class BaseModel {
    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("result")
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
