/*
 * Implements the AdPresenter callbacks by turning each one into a single statistics report: showAd
 * goes to AggregateReviewReport, restoreState to SourceLoadReport and loadAdWithConfig to
 * AggregateRequestReport. No state is kept between calls, so the callbacks can arrive in any order
 * and each one produces an independent report.
 */
package cn.norvavio.pdf.fillsign.business.ad;

import android.os.Bundle;

import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.core.AdConfig;
import cn.norvavio.pdf.ads.bridge.core.AdPresenter;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.fillsign.business.stat.AggregateRequestReport;
import cn.norvavio.pdf.fillsign.business.stat.AggregateReviewReport;
import cn.norvavio.pdf.fillsign.business.stat.SourceLoadReport;

public class AdEventBridge implements AdPresenter {
    @Override
    public void showAd(int act, Bundle extras, NativeAd2 nativeAd) {
        AggregateReviewReport.reportReview(act, extras, nativeAd);
    }

    @Override
    public void restoreState(Bundle extras, AdItem ad, int adCode) {
        SourceLoadReport.reportSourceLoad(extras, ad, adCode);
    }

    @Override
    public void loadAdWithConfig(String placeId, Bundle extras, AdConfig config, NativeAd2 nativeAd, int adCode) {
        AggregateRequestReport.reportNativeFetch(placeId, extras, config, nativeAd, adCode);
    }
}
