/*
 * These tests send the install referrer broadcast to the app's own package. They collect the codes
 * of the "install_active" analytics events it logs, and they check that the raw referrer is passed
 * on to CampaignTrackingReceiver whether or not its source is known.
 */
package cn.norvavio.pdf.fillsign.common.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

/** The install referrer broadcast that the store sends after an install. */
@RunWith(AppTestRunner.class)
public class ReminderActionReceiverTest {

    @Test
    public void aKnownUtmSourceIsReportedAndTheReferrerPassedOn() {
        install("utm_source=wpspdftools&utm_medium=banner");
        // Exactly one event is expected for the known source, carrying the code 263.
        assertEquals("[263]", installCodes().toString());
        assertEquals("utm_source=wpspdftools&utm_medium=banner", CampaignTrackingReceiver.getLastReferrer());
    }

    @Test
    public void anUnknownSourceReportsNothing() {
        // The parameters come in the other order and the source is unknown: no event is logged,
        // but the referrer still goes through.
        install("utm_medium=banner&utm_source=elsewhere");
        assertEquals("[]", installCodes().toString());
        assertEquals("utm_medium=banner&utm_source=elsewhere", CampaignTrackingReceiver.getLastReferrer());
    }

    private static void install(String referrer) {
        // setPackage limits delivery to the app's own receivers.
        AppHost.context().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(AppHost.context().getPackageName()).putExtra("referrer", referrer));
        // The short wait lets the broadcast reach its receivers before the asserts.
        AppHost.settle(Duration.ofMillis(200));
    }

    private static List<Integer> installCodes() {
        List<Integer> codes = new ArrayList<>();
        // Codes are gathered in logging order. With none the list prints as "[]".
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getLoggedEvents()) {
            if (event.name.equals("install_active")) {
                codes.add(event.params.getInt("code"));
            }
        }
        return codes;
    }
}
