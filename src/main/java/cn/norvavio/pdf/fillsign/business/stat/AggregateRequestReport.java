/*
 * Records one row in the ads_aggrerequest_native table for each native fetch result.
 * reportNativeFetch creates a fresh report, sets outcome flags from the ad code, copies whatever
 * it has from the place id, extras bundle, AdConfig and fetched ad, and ends with flush.
 * fillValues writes the same flag keys with act_fetch 1, the others 0, and ad_ver 1.
 */
package cn.norvavio.pdf.fillsign.business.stat;

import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.core.AdConfig;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.share.analytics.BaseStatAgent;

public class AggregateRequestReport extends BaseStatAgent {

    private AggregateRequestReport setAdCode(int adCode) {
        putInt("ad_code", adCode);
        return this;
    }

    /**
     * Writes the placeid column, not a table name; null or empty ids are skipped, so the
     * setTableName("") call in fillValues writes nothing.
     */
    private AggregateRequestReport setTableName(String id) {
        if (!TextUtils.isEmpty(id)) {
            putString("placeid", id);
        }

        return this;
    }

    private AggregateRequestReport setLoadTime(int loadTime) {
        putInt("load_time", loadTime);
        return this;
    }

    public static void reportNativeFetch(String placeId,
                                         Bundle extras,
                                         AdConfig config,
                                         NativeAd2 nativeAd,
                                         int adCode) {
        AggregateRequestReport report = new AggregateRequestReport();
        // Every branch sets act_fetch to 1 and picks one sub-flag: 60000 sets act_fetch_n, 60001
        // sets act_fetch_m, and any other code sets act_fetch_f.
        if (adCode == 60000) {
            report.putInt("act_fetch", 1);
            report.putInt("act_fetch_n", 1);
        } else if (adCode == 60001) {
            report.putInt("act_fetch", 1);
            report.putInt("act_fetch_m", 1);
        } else {
            report.putInt("act_fetch", 1);
            report.putInt("act_fetch_f", 1);
        }
        report.setTableName(placeId);
        report.setAdCode(adCode);
        if (extras != null) {
            // Missing keys read as 0 through the default argument, so a partial bundle still fills
            // every one of these columns.
            int validCnt = extras.getInt("valid_cnt", 0);
            int invalidCnt = extras.getInt("invalid_cnt", 0);
            int firstLoadAd = extras.getInt("isFirstLoad", 0);
            int isPreload = extras.getInt("is_preload", 0);
            int loadTime = extras.getInt("load_ad_time", 0);
            report.putInt("is_preload", isPreload);
            report.putInt("is_firstload", firstLoadAd);
            report.putInt("valid_adnum", validCnt);
            report.putInt("invalid_adnum", invalidCnt);
            report.putInt("load_time", loadTime);
        }
        if (config != null) {
            // For the home place with PublicModel defaults this gives req_num 2, min_cache 1,
            // timeout_mill 4000 and protect_time_mill 2500; the long-to-int casts leave these
            // values unchanged.
            report.putInt("req_num", config.getCacheSize());
            report.putInt("min_cache", config.getMaxRetries());
            report.putInt("timeout_mill", (int) config.getTimeout());
            report.putInt("protect_time_mill", (int) config.getRefreshInterval());
        }
        if (nativeAd != null) {
            report.putString("placementid", nativeAd.getPlacementId());
            report.putInt("ad_weight", nativeAd.getPriority());
            report.putString("source_name", nativeAd.getSource().getName());
            report.putString("loader_name", nativeAd.getLabel());
        }

        report.flush();
    }

    @Override
    protected String getTableName() {
        return "ads_aggrerequest_native";
    }

    @Override
    protected void fillValues() {
        putInt("act_fetch", 1);
        putInt("act_fetch_m", 0);
        putInt("act_fetch_n", 0);
        putInt("act_fetch_f", 0);
        setTableName("");
        setLoadTime(0);
        putInt("ad_ver", 1);
    }
}
