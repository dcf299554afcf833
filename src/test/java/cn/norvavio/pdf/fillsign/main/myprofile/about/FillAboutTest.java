/*
 * Checks the hidden trigger on the About screen's title. Five quick clicks start nothing. A pause
 * over a second resets the count. Six clicks in a row open AdSdkSettingActivity, which offers
 * "Reset the ad SDK".
 */
package cn.norvavio.pdf.fillsign.main.myprofile.about;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.fillsign.main.myprofile.about.debug.AdSdkSettingActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FillAboutTest {

    @Test
    public void sixQuickTapsOnTheTitleOpenTheAdSdkSettings() {
        Activity about = AppHost.launch(new Intent(AppHost.context(), FillAboutActivity.class));
        View title = AppHost.find(about.getWindow().getDecorView(), "About");
        // Five clicks are one short of the six the trigger needs.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertNull(Screens.started(about));
        AppHost.settle(Duration.ofMillis(1100)); // the app's clock moves on: a slow tap starts the count again
        // After the pause this click counts as the first again, so nothing starts. The five below
        // make six.
        title.performClick();
        assertNull(Screens.started(about));
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        Activity settings = AppHost.launch(Screens.started(about));
        assertTrue(settings instanceof AdSdkSettingActivity);
        assertTrue(AppHost.texts(settings).contains("Reset the ad SDK"));
    }
}
