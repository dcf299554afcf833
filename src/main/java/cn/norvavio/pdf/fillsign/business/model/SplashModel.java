/*
 * Gson-mapped splash settings: the native ad switch, logo wait, ad show time, show interval, show
 * maximum, new-user no-ad hours and a promotion flag. Each field falls back to its initializer
 * when the JSON omits its key.
 */
package cn.norvavio.pdf.fillsign.business.model;

import com.google.gson.annotations.SerializedName;

public class SplashModel {

    @SerializedName("splash_if_nativead_switch")
    private boolean splashNativeAdSwitch = false;
    @SerializedName("splash_logo_wait_time")
    private long splashLogoWaitTime = 3000;
    @SerializedName("splash_ad_show_time")
    private long splashAdShowTime = 5000;
    /**
     * Defaults to 0, while splashShowMax defaults to 5 and the new-user hours default to 2.
     */
    @SerializedName("splash_show_interval")
    private long splashShowInterval = 0;
    @SerializedName("splash_show_max")
    private int splashShowMax = 5;
    @SerializedName("splash_newuser_noad_hours")
    private int splashNewUserNoAdHours = 2;
    @SerializedName("promotion_position_appstart")
    private boolean promotionPositionAppstart = false;

    public int getSplashShowMax() {
        return splashShowMax;
    }

    public long getSplashShowInterval() {
        return splashShowInterval;
    }

    public long getSplashAdShowTime() {
        return splashAdShowTime;
    }

    public long getSplashLogoWaitTime() {
        return splashLogoWaitTime;
    }

    public int getSplashNewUserNoAdHours() {
        return splashNewUserNoAdHours;
    }

    public boolean getPromotionPositionAppstart() {
        return promotionPositionAppstart;
    }

    public boolean getSplashNativeAdSwitch() {
        return splashNativeAdSwitch;
    }

    @Override
    public String toString() {
        // The labels are short names that differ from the JSON keys, for example adDateMaxCount
        // for splash_show_max, and promotionPositionAppstart is not printed.
        return "SplashModel{" +
                "adSwitch=" + splashNativeAdSwitch +
                ", logoTime=" + splashLogoWaitTime +
                ", adShowTime=" + splashAdShowTime +
                ", adIntervalTime=" + splashShowInterval +
                ", adDateMaxCount=" + splashShowMax +
                ", newUserShowAd=" + splashNewUserNoAdHours +
                '}';
    }
}
