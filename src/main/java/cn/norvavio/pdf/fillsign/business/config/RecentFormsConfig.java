package cn.norvavio.pdf.fillsign.business.config;

import com.google.gson.annotations.SerializedName;

/**
 * Recent forms page settings read from the cloud config by Gson; a key missing from the payload
 * keeps the initializer value.
 */
public class RecentFormsConfig {

    @SerializedName("home_radar_tip_switch")
    private boolean radarTipEnabled = true;
    @SerializedName("home_recent_min_file_count")
    private int minFileCount = 1;
    @SerializedName("home_recent_max_file_count")
    private int maxFileCount = 20;
    @SerializedName("home_recent_show_interval")
    private int showInterval = 1;

    public boolean isRadarTipEnabled() {
        return radarTipEnabled;
    }

    public int getMinFileCount() {
        return minFileCount;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public int getShowInterval() {
        return showInterval;
    }
}
