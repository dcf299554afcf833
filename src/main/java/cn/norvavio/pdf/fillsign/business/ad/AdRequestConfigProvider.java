/*
 * Builds per-placement AdConfig objects from the cloud-controlled PublicModel and returns the unit
 * ids the ad library asks for. Only the two place ids checked in getAdConfig get tuned values;
 * every other place id receives an AdConfig.create() result unchanged.
 */
package cn.norvavio.pdf.fillsign.business.ad;

import cn.norvavio.pdf.ads.bridge.provider.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.core.AdConfig;
import cn.norvavio.pdf.fillsign.business.model.PublicModel;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;

public class AdRequestConfigProvider implements AdConfigProvider {
    private PublicModel publicModel;

    @Override
    public AdConfig getAdConfig(String placeId) {
        // The model is fetched again on every call, so cloud changes apply to the next request;
        // the field only holds the latest copy.
        publicModel = CloudControl.getInstance().getFirebaseObject(PublicModel.class);
        AdConfig adConfig = AdConfig.create();
        // Only the splash (106101) and home (106102) places get values from the cloud config
        if ("106101".equals(placeId)) {
            adConfig.setCacheSize(publicModel.getJuheRequestCount());
            // Splash and home differ only in this value: with PublicModel defaults splash gets 0
            // and home gets 1, while cache size 2, refresh interval 2500 and timeout 4000 are
            // shared.
            adConfig.setMaxRetries(publicModel.getJuheSplashMinCache());
            adConfig.setRefreshInterval(publicModel.getJuheFirstPriorityWaitTime());
            adConfig.setTimeout(publicModel.getJuheRequestWaitTime());
        } else if ("106102".equals(placeId)) {
            adConfig.setCacheSize(publicModel.getJuheRequestCount());
            adConfig.setMaxRetries(publicModel.getJuheHomeMinCache());
            adConfig.setRefreshInterval(publicModel.getJuheFirstPriorityWaitTime());
            adConfig.setTimeout(publicModel.getJuheRequestWaitTime());
        }

        return adConfig;
    }

    @Override
    public String getAppId() {
        // Of the four id getters, only getNativeUnitId returns a non-null value.
        return null;
    }

    @Override
    public String getBannerUnitId() {
        return null;
    }

    @Override
    public String getInterstitialUnitId() {
        return null;
    }

    @Override
    public String getNativeUnitId() {
        return "ca-app-pub-0000000000000000~0000000000";
    }
}
