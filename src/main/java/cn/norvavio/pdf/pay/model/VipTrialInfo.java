package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The free trial the pay server grants this device: whether one applies, its length in days and
 * when it ends (ms).
 */
public class VipTrialInfo {
    @SerializedName("free_trial_flag")
    private boolean freeTrialFlag;
    @SerializedName("vip_free_days")
    private int vipFreeDays;
    @SerializedName("expire_time")
    private long expireTime;

    public boolean isFreeTrialFlag() {
        return freeTrialFlag;
    }

    public int getVipFreeDays() {
        return vipFreeDays;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The free permit response: code 200 with the trial as data.
     */
    public static class VipTrialResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private VipTrialInfo data;

        public int getCode() {
            return code;
        }

        public VipTrialInfo getData() {
            return data;
        }
    }
}
