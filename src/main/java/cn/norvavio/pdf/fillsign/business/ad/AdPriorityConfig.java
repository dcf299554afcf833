/*
 * Supplies the ad library's AdContext from values fixed at construction (the test flag, the
 * Android context and a priority string), with the app id, version label and channel returned as
 * constants.
 */
package cn.norvavio.pdf.fillsign.business.ad;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.provider.AdContext;

public class AdPriorityConfig implements AdContext {
    private Context context;
    private boolean enabled;
    private String priorityValue;

    public AdPriorityConfig(boolean isTest, Context context, String priorityValue) {
        this.context = context;
        // isTestMode returns this flag, so the isTest constructor argument alone decides test
        // mode.
        enabled = isTest;
        this.priorityValue = priorityValue;
    }

    @Override
    public boolean isTestMode() {
        return enabled;
    }

    @Override
    public String getAppId() {
        return "106";
    }

    @Override
    public String getAppKey() {
        // TextUtils.isEmpty is true for both null and "", so either one yields "0".
        return TextUtils.isEmpty(priorityValue) ? "0" : priorityValue;
    }

    @Override
    public String getAppVersion() {
        return "ad_priority_config";
    }

    @Override
    public String getChannel() {
        return "GooglePlay";
    }

    @Override
    public Context getContext() {
        return context;
    }
}
