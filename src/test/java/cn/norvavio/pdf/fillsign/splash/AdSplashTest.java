package cn.norvavio.pdf.fillsign.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.pdf.fillsign.databinding.OperationalSplashBinding;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.picture.PictureFlow;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

/** The splash ad that the remote config switches on (StartTest takes the default start, without one). */
@RunWith(AppTestRunner.class)
public class AdSplashTest {

    @Test
    public void withTheAdSwitchOnTheSplashAsksForAnAdAndFindingNoneOpensTheMainScreen() {
        switchSplashAdOn();
        // The app's fetch of the remote config comes back (on the main thread) before the splash.
        AppHost.settle(Duration.ofSeconds(1));
        assertTrue(AppHost.next(AppHost.launch(AppHost.launcherIntent())) instanceof MainActivity);
        List<FirebaseAnalytics.LoggedEvent> requests = adRequests();
        assertEquals(1, requests.size());
        assertEquals("106101", requests.get(0).params.getString("placeid"));
        assertEquals("1", requests.get(0).params.getString("act_fetch_f"));
    }

    @Test
    public void withThePromotionOnTheSplashShowsTheImageFromTheConfigServer() throws Exception {
        try (AppServers servers = AppServers.start()) {
            FirebaseRemoteConfig.setTestRemoteValues(Collections.singletonMap("promotion_position_appstart", "true"));
            AppHost.settle(Duration.ofSeconds(1));
            Activity splash = AppHost.launch(AppHost.launcherIntent());
            OperationalSplashBinding binding = DataBindingUtil.getBinding(
                    ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
            // the picture comes over the network after the launch's settle
            PictureFlow.waitUntil(() -> binding.imageView.getDrawable() != null);
        }
    }

    /** The remote config turns the splash ad on, also for a user who has just installed. */
    public static void switchSplashAdOn() {
        Map<String, String> values = new HashMap<>();
        values.put("splash_if_nativead_switch", "true");
        values.put("splash_newuser_noad_hours", "0");
        FirebaseRemoteConfig.setTestRemoteValues(values);
    }

    /** The rows of the native ad request table. */
    public static List<FirebaseAnalytics.LoggedEvent> adRequests() {
        List<FirebaseAnalytics.LoggedEvent> rows = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getLoggedEvents()) {
            if (event.name.equals("ads_aggrerequest_native")) {
                rows.add(event);
            }
        }
        return rows;
    }
}
