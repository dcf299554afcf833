/*
 * Records one ads_sourceload_native row per ad source load result. reportSourceLoad chooses
 * success or failure flags from the ad code, then adds the code, the ad's identifying fields and
 * the load time before flush. fillValues writes act_load 1 with both outcome flags 0, plus ad_ver
 * 1.
 */
package cn.norvavio.pdf.fillsign.business.stat;

import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.share.analytics.BaseStatAgent;

public class SourceLoadReport extends BaseStatAgent {

    private SourceLoadReport setAdCode(int adCode) {
        putInt("ad_code", adCode);
        return this;
    }

    private SourceLoadReport setTableName(String id) {
        // Writes the placeid column; null or empty ids are skipped, so setTableName("") in
        // fillValues has no effect.
        if (!TextUtils.isEmpty(id)) {
            putString("placeid", id);
        }

        return this;
    }

    private SourceLoadReport setAdInfo(AdItem ad) {
        // A null ad leaves all five ad columns unwritten rather than failing.
        if (ad != null) {
            setTableName(ad.getAdUnitId());
            putString("placementid", ad.getPlacementId());
            putInt("ad_weight", ad.getPriority());
            putString("source_name", ad.getSource().getName());
            putString("loader_name", ad.getLabel());
        }

        return this;
    }

    private SourceLoadReport setLoadTime(int loadTime) {
        putInt("load_time", loadTime);
        return this;
    }

    private SourceLoadReport markLoadSuccess() {
        putInt("act_load", 1);
        putInt("act_load_s", 1);
        return this;
    }

    private SourceLoadReport markLoadFailed() {
        putInt("act_load", 1);
        putInt("act_load_f", 1);
        return this;
    }

    public static void reportSourceLoad(Bundle extras, AdItem ad, int adCode) {
        SourceLoadReport report = new SourceLoadReport();
        // codes 60000 and 60001 count as a successful load
        if (adCode == 60000 || adCode == 60001) {
            report.markLoadSuccess();

        } else {
            // Every other code sets act_load_f; for example, 60002 is reported as a failed load
            // with ad_code 60002.
            report.markLoadFailed();
        }

        report.setAdCode(adCode);
        report.setAdInfo(ad);
        if (extras != null) {
            // Only a present bundle writes load_time here; without one this method sets no load
            // time.
            int loadTime = extras.getInt("load_ad_time", 0);
            report.setLoadTime(loadTime);
        }

        report.flush();
    }

    @Override
    protected String getTableName() {
        return "ads_sourceload_native";
    }

    @Override
    protected void fillValues() {
        putInt("act_load", 1);
        putInt("act_load_s", 0);
        putInt("act_load_f", 0);
        setTableName("");
        setLoadTime(0);
        putInt("ad_ver", 1);
    }
}
