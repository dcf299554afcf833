/*
 * Gson-mapped home-screen settings: native ad switches, ad placement numbers, new-user hours and a
 * promotion flag. Each field keeps its initializer as a default when the JSON lacks its key.
 */
package cn.norvavio.pdf.fillsign.business.model;

import com.google.gson.annotations.SerializedName;

public class HomeModel {

    @SerializedName("home_if_nativead_switch")
    private boolean nativeAdSwitch = false;
    @SerializedName("home_if_more_ad_switch")
    private boolean moreAdSwitch = true;
    @SerializedName("home_first_ad_show_position")
    private int firstAdShowPosition = 2;
    @SerializedName("home_more_ad_show_interval")
    private int adInsertInterval = 6;
    @SerializedName("home_newuser_noad_hours")
    private int newUserNoAdHours = 2;
    @SerializedName("promotion_position_home_rightbottom")
    private boolean promotionPositionHomeRightBottom = false;

    public int getAdInsertInterval() {
        return adInsertInterval;
    }

    public boolean getNativeAdSwitch() {
        return nativeAdSwitch;
    }

    public boolean getMoreAdSwitch() {
        return moreAdSwitch;
    }

    public boolean getPromotionPositionHomeRightBottom() {
        return promotionPositionHomeRightBottom;
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys, for example insertInterval for
        // home_more_ad_show_interval, and promotionPositionHomeRightBottom is not printed.
        return "HomeModel{" +
                "homeNativeadSwitch=" + nativeAdSwitch +
                ", insertMoreAd=" + moreAdSwitch +
                ", firstAdPostion=" + firstAdShowPosition +
                ", insertInterval=" + adInsertInterval +
                ", newUserTime=" + newUserNoAdHours +
                '}';
    }
}
