package cn.norvavio.pdf.share.analytics;

import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    @Test
    public void theStartsEventsArriveAtTheAnalyticsService() {
        AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getLoggedEvents();
        assertTrue(events.toString(), events.toString().contains("screen_view Bundle[{screen_class=MainActivity, screen_name=home}]"));
        assertTrue(events.toString(), events.toString().contains("account_status Bundle[{mode=none}]"));
    }
}
