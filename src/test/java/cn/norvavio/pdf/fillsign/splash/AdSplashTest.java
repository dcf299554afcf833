package cn.norvavio.pdf.fillsign.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

/** The splash ad that the remote config switches on (StartTest takes the default start, without one). */
@RunWith(AppTestRunner.class)
public class AdSplashTest {

    @Test
    public void withTheAdSwitchOnTheSplashAsksForAnAdAndFindingNoneOpensTheMainScreen() {
        switchSplashAdOn();
        assertTrue(AppHost.next(AppHost.launch(AppHost.launcherIntent())) instanceof MainActivity);
        List<FirebaseAnalytics.LoggedEvent> requests = adRequests();
        assertEquals(1, requests.size());
        assertEquals("106101", requests.get(0).params.getString("placeid"));
        assertEquals("1", requests.get(0).params.getString("act_fetch_f"));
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
