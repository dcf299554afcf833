/*
 * Records one ads_aggreview_native row per ad display event. The act value is stored as given, and
 * when a native ad is supplied its unit id, placement, weight, source, label, media type and age
 * are added before flush.
 */
package cn.norvavio.pdf.fillsign.business.stat;

import android.os.Bundle;

import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.share.analytics.BaseStatAgent;

public class AggregateReviewReport extends BaseStatAgent {
    public static void reportReview(int act, Bundle extras, NativeAd2 nativeAd) {
        AggregateReviewReport report = new AggregateReviewReport();
        report.putInt("act", act);
        if (nativeAd != null) {
            report.putString("placeid", nativeAd.getUnitId());
            report.putString("placementid", nativeAd.getPlacementId());
            report.putInt("ad_weight", nativeAd.getPriority());
            report.putString("source_name", nativeAd.getSource().getName());
            report.putString("loader_name", nativeAd.getLabel());
            report.putInt("media_type", nativeAd.getAdType());
            // Elapsed milliseconds since the ad object's create time, cast to int; an ad created
            // 1500 ms earlier reports 1500.
            report.putInt("cost_time", (int) (System.currentTimeMillis() - nativeAd.getCreateTime()));
        }

        report.flush();
    }

    @Override
    protected String getTableName() {
        return "ads_aggreview_native";
    }

    @Override
    protected void fillValues() {
        putInt("act", 0);
        putString("placeid", "");
        putInt("cost_time", 0);
        putInt("media_type", 0);
        putInt("ad_ver", 1);
    }
}
