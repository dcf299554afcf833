/*
 * Base settings screen for the ad SDK, with a reset button and four switches. Two switches store
 * personalized or non-personalized consent for Google and Facebook, one turns logging on or off,
 * and one starts or cancels the config interval check. Each listener applies its change first and
 * then calls a protected hook that subclasses may override. Subclasses must implement
 * onSettingsReset, which runs after AdSdk.destroy when reset is tapped.
 */
package cn.norvavio.pdf.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.R;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.provider.AdContext;
import cn.norvavio.pdf.ads.config.PriorityConfigManager;
import cn.norvavio.pdf.ads.consent.AdConsent;

import com.google.ads.consent.ConsentStatus;

abstract public class BaseAdSdkSettingActivity extends Activity implements View.OnClickListener {
    private Switch googleSwitch;
    private Switch facebookSwitch;
    private Switch logSwitch;
    private Switch adConfigSwitch;

    /**
     * Reacts only to the reset button. It destroys the SDK first, so the subclass callback and the
     * switch refresh both see the torn-down state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_reset) {
            //1.destroy Sdk
            AdSdk.destroy();

            //2.call Back
            onSettingsReset();
            // setChecked fires a switch's listener only when the value actually changes. A refresh
            // after reset can therefore write the current consent, log or check state back through
            // the listeners and their hooks.
            refreshSwitches();

            //3.notify
            Toast.makeText(getApplicationContext(), "AdSdk重置成功", Toast.LENGTH_LONG).show();
        }
    }

    protected void onGoogleConsentChanged(boolean personalized) {

    }

    protected void onFacebookConsentChanged(boolean personalized) {

    }

    protected void onLogSwitchChanged(boolean enabled) {

    }

    protected void onAdConfigChanged(boolean enabled) {

    }

    public abstract void onSettingsReset();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad_sdk_setting);

        findViewById(R.id.setting_reset).setOnClickListener(this);

        googleSwitch = (Switch) findViewById(R.id.setting_gdpr_admob_switch);
        googleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to PERSONALIZED and unchecked to NON_PERSONALIZED, so this screen
                // can set no other consent status.
                AdConsent.setConsentStatus(getApplicationContext(), AdSource.GOOGLE, isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                onGoogleConsentChanged(isChecked);
            }
        });

        facebookSwitch = (Switch) findViewById(R.id.setting_gdpr_facebook_switch);
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdConsent.setConsentStatus(getApplicationContext(), AdSource.FACEBOOK, isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                onFacebookConsentChanged(isChecked);
            }
        });

        logSwitch = (Switch) findViewById(R.id.setting_log_switch);
        logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdLog.setEnabled(isChecked);
                onLogSwitchChanged(isChecked);
            }
        });

        adConfigSwitch = (Switch) findViewById(R.id.setting_ad_config_switch);
        adConfigSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Null until AdSdk.init has run. The value is passed as is to
                // PriorityConfigManager.
                AdContext hostInfo = AdSdk.getAdContext();
                if (isChecked) {
                    PriorityConfigManager.startIntervalCheck(hostInfo);
                } else {
                    PriorityConfigManager.cancelIntervalCheck(hostInfo);
                }
                onAdConfigChanged(isChecked);
            }
        });

        // Listeners are already attached here, so this first refresh can trigger them for any
        // switch whose stored state differs from the layout's default.
        refreshSwitches();
    }

    /**
     * Syncs each switch with stored state: consent from AdConsent, logging from AdLog, and the
     * interval check from PriorityConfigManager.
     */
    private void refreshSwitches() {
        if (AdConsent.isPersonalized(getApplicationContext(), AdSource.GOOGLE)) {
            googleSwitch.setChecked(true);
        } else {
            googleSwitch.setChecked(false);
        }

        if (AdConsent.isPersonalized(getApplicationContext(), AdSource.FACEBOOK)) {
            facebookSwitch.setChecked(true);
        } else {
            facebookSwitch.setChecked(false);
        }

        if (AdLog.isEnabled()) {
            logSwitch.setChecked(true);
        } else {
            logSwitch.setChecked(false);
        }

        if (PriorityConfigManager.isIntervalCheckRunning()) {
            adConfigSwitch.setChecked(true);
        } else {
            adConfigSwitch.setChecked(false);
        }
    }
}
