package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's membership permit: when it expires and the server time it was read at, both in ms.
 */
public class PermitInfo {
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("now_time")
    private long nowTime;

    public long getLongExpireTime() {
        return expireTime;
    }

    public long getLongNowTime() {
        return nowTime;
    }

    /**
     * The permit check response; data is null when the user holds no permit.
     */
    public static class PermitResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private PermitInfo data;

        public PermitInfo getData() {
            return data;
        }
    }
}
