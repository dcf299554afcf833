package cn.norvavio.pdf.fillsign.main.myprofile.about;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.pdf.fillsign.main.Taps;
import cn.norvavio.pdf.fillsign.main.myprofile.about.debug.AdSdkSettingActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FillAboutTest {

    @Test
    public void sixQuickTapsOnTheTitleOpenTheAdSdkSettings() throws InterruptedException {
        Activity about = AppHost.launch(new Intent(AppHost.context(), FillAboutActivity.class));
        View title = Taps.find(about.getWindow().getDecorView(), "About");
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertNull(Taps.started(about));
        Thread.sleep(1100); // a slow tap starts the count again
        title.performClick();
        assertNull(Taps.started(about));
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        Activity settings = AppHost.launch(Taps.started(about));
        assertTrue(settings instanceof AdSdkSettingActivity);
        assertTrue(AppHost.texts(settings).contains("Reset the ad SDK"));
    }
}
