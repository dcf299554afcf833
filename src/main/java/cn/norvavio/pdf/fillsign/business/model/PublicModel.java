/*
 * Gson-mapped shared settings, mostly the juhe request tuning that AdRequestConfigProvider copies
 * into AdConfig: the request wait time becomes the timeout, the request count becomes the cache
 * size, the first-priority wait becomes the refresh interval, and the home or splash min cache
 * becomes max retries.
 */
package cn.norvavio.pdf.fillsign.business.model;

import com.google.gson.annotations.SerializedName;

public class PublicModel {
    @SerializedName("juhe_request_wait_time")
    private long juheRequestWaitTime = 4000;
    @SerializedName("juhe_request_count")
    private int juheRequestCount = 2;
    @SerializedName("juhe_firstpriority_wait_time")
    private long juheFirstPriorityWaitTime = 2500;
    @SerializedName("home_juhe_mincache")
    private int juheHomeMinCache = 1;
    @SerializedName("splash_juhe_mincache")
    private int juheSplashMinCache = 0;

    @SerializedName("privacy_gdpr_ad_dial_time")
    private int privacyGdprAdDialTime = 3;

    public long getJuheFirstPriorityWaitTime() {
        return juheFirstPriorityWaitTime;
    }

    public int getJuheHomeMinCache() {
        return juheHomeMinCache;
    }

    public int getJuheRequestCount() {
        return juheRequestCount;
    }

    public long getJuheRequestWaitTime() {
        return juheRequestWaitTime;
    }

    public int getJuheSplashMinCache() {
        return juheSplashMinCache;
    }

    public int getPrivacyGdprAdDialTime() {
        return privacyGdprAdDialTime;
    }

    @Override
    public String toString() {
        return "PublicModel{" +
                "juheRequestWaitTime=" + juheRequestWaitTime +
                ", juheRequestCount=" + juheRequestCount +
                ", juheFirstPriorityWaitTime=" + juheFirstPriorityWaitTime +
                ", juheHomeMinCache=" + juheHomeMinCache +
                ", juheSplashMincache=" + juheSplashMinCache +
                ", privacyGdprAdDialTime=" + privacyGdprAdDialTime +
                '}';
    }
}
