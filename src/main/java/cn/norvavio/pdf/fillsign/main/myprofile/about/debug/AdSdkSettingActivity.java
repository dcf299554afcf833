/*
 * Debug screen built on the shared ad SDK settings base. It turns the analytics agent's debug
 * logging on and off, and on a settings reset it initializes the ads again with the stored id.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.about.debug;

import cn.norvavio.pdf.ads.activity.BaseAdSdkSettingActivity;
import cn.norvavio.pdf.fillsign.business.FillSignAdsInitializer;
import cn.norvavio.pdf.share.analytics.BaseStatAgent;
import cn.norvavio.pdf.share.util.SharedPrefs;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/myprofile/debug/AdSdkSettingActivity")
public class AdSdkSettingActivity extends BaseAdSdkSettingActivity {

    @Override
    protected void onLogSwitchChanged(boolean checked) {
        BaseStatAgent.setDebugLogging(checked);
    }

    @Override
    public void onSettingsReset() {
        // The stored id defaults to an empty string when none was saved, and is passed to init
        // unchanged.
        String wpsId = SharedPrefs.getInstance().getString("save_wpsid", "");
        FillSignAdsInitializer.init(false, getApplicationContext(), wpsId);
    }
}
