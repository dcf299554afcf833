/*
 * Initializes the Audience Network SDK, doing nothing inside the SDK's own ads process or when the
 * SDK is already initialized. In test mode it first registers a test device and turns on the SDK
 * debugger. The initialization message is logged once the SDK reports back.
 */
package cn.norvavio.pdf.ads.facebook;

import android.content.Context;

import cn.norvavio.pdf.ads.bridge.AdLog;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookAdsInitializer {
    public static void initialize(boolean testMode, Context context) {
        // nothing to do inside the Audience Network ads process
        if (AudienceNetworkAds.isInAdsProcess(context)) {
            return;
        }

        if (!AudienceNetworkAds.isInitialized(context)) {
            AdLog.logError("NativeAd", "Facebook AudienceNetworkAds init");

            if (testMode) {
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                AdSettings.turnOnSDKDebugger(context);
            }

            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
                @Override
                public void onInitialized(AudienceNetworkAds.InitResult result) {
                    AdLog.logInfo("FBAudienceNetwork", result.getMessage());
                }
            }).initialize();
        }
    }
}
