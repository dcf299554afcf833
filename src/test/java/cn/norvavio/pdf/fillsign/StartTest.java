/*
 * These tests start the app from the launcher. The first checks that the splash hands over to the
 * main screen, which should show a two-page pager and the sample entries, leave file labels off
 * and log the start events with no ad request. The second checks that the samples are added to
 * history only on the first start.
 */
package cn.norvavio.pdf.fillsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelveno.host.AppTestRunner;

import java.io.File;
import java.util.List;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.fillsign.splash.AdSplashTest;
import cn.norvavio.pdf.fillsign.splash.SplashActivity;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.pelveno.host.AppHost;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsTwoTabsAndTheSamplesAndReportsTheStart() {
        Activity splash = AppHost.launch(AppHost.launcherIntent());
        assertTrue(splash instanceof SplashActivity);

        // AppHost.next moves from the splash to the activity it started.
        Activity main = AppHost.next(splash);
        assertTrue(main instanceof MainActivity);
        assertEquals(AppFlavorUtil.AppType.FILL_SIGN, AppFlavorUtil.getAppType(main));
        ViewPager pager = main.findViewById(R.id.pager);
        // Two pages, matching the two tabs whose labels are checked below.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.contains("Sample Form"));
        assertTrue(texts.contains("Quick Start Guide"));
        assertTrue(texts.contains("Me"));
        // fill & sign keeps the document browser's file labels off
        assertFalse(UserSettings.isLabelEnabled(main));

        // The start's events reach the analytics service; by default the splash asks for no ad.
        String events = FirebaseAnalytics.getLoggedEvents().toString();
        // The full event list is the failure message, so a mismatch prints everything that was
        // logged.
        assertTrue(events, events.contains("screen_view Bundle[{screen_class=MainActivity, screen_name=home}]"));
        assertTrue(events, events.contains("account_status Bundle[{mode=none}]"));
        assertEquals(0, AdSplashTest.adRequests().size());
    }

    @Test
    public void samplesAreInstalledOnTheFirstStartOnly() {
        AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        List<RecentFileRecord> recent = RecentReadingHistory.getRecentList();
        // The first start adds exactly two samples to history.
        assertEquals(2, recent.size());
        // One sample is removed. If the second start re-added samples, the count would be 2 again
        // instead of 1.
        RecentReadingHistory.removeRecent(new File(recent.get(0).mPath));

        AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        assertEquals(1, RecentReadingHistory.getRecentList().size());
    }
}
