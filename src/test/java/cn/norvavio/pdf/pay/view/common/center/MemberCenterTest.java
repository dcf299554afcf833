/*
 * Covers the member centre, opened from the "Premium benefits" entry by a user who is already
 * signed in. With the store holding no purchase, restore shows a toast, the orders page shows its
 * empty-list text, and the benefits page lists the plan's features. A subscription bought in the
 * store but never acknowledged is completed by restore: the centre then shows a "Premium until"
 * date and the pay server's order moves from ORDER_CREATE to ORDER_COMPLETE. When the remote
 * config turns paytm_local on, More orders opens a web page.
 */
package cn.norvavio.pdf.pay.view.common.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;

import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.pay.PlayStore;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
public class MemberCenterTest {
    /**
     * PlayStore.orders queries these servers, so the order checks see what the app sent to the pay
     * server.
     */
    @Rule
    public AppServers servers = new AppServers();

    /**
     * Taps "Premium benefits" on the given screen and insists that the member centre opened.
     */
    private static Activity centre(Activity main) {
        AppHost.tap(main, "Premium benefits");
        Activity centre = AppHost.next(main);
        assertTrue(centre instanceof MemberCenterActivity);
        return centre;
    }

    @Test
    public void theCentreHasNothingToRestoreNoOrdersAndListsTheBenefits() throws Exception {
        // The store sells the plans and holds no purchase, so restore finds nothing to recover.
        PlayStore.sellsThePlans();
        Activity centre = centre(ProfileTab.signedIn());
        assertTrue(AppHost.texts(centre).containsAll(Arrays.asList("Sam Signer",
                centre.getString(R.string.pdf_pay_member_permission_no_vip_subscription))));

        assertEquals(centre.getString(R.string.pdf_pay_member_permission_no_recoverable),
                ProfileTab.tapForToast(centre, "Restore purchases"));
        AppHost.tap(centre, "My orders");
        ProfileTab.until(() -> AppHost.texts(centre).contains(
                centre.getString(R.string.pdf_pay_member_wps_subscription_no_order_list)));
        // Back leaves the orders page, and the test keeps using the same centre activity for the
        // next tap.
        centre.onBackPressed();
        AppHost.tap(centre, "Premium benefits");
        assertEquals("Premium benefits", AppHost.texts(centre).get(0));
        assertTrue(AppHost.texts(centre).containsAll(Arrays.asList("Sign anywhere on the page",
                "Scan and add your signature", "Add a picture", "No ads")));
    }

    @Test
    public void restoreConfirmsASubscriptionWhosePurchaseTheAppDidNotFinish() throws Exception {
        PlayStore.sellsThePlans();
        Activity main = ProfileTab.signedIn();
        AppHost.tap(main, "Upgrade");
        Activity pay = AppHost.next(main);
        AppHost.tap(pay, "Subscribe now");
        // Waits until the pay server has recorded a created order. The store purchase set up below
        // then matches an order that is already open.
        ProfileTab.until(() -> PlayStore.orders(servers).contains("ORDER_CREATE"));
        // The purchase went through in the store after the app had lost track of it.
        PlayStore.holds("fillsign_annual_offer", System.currentTimeMillis(), true, false);

        Activity centre = centre(main);
        AppHost.tap(centre, "Restore purchases");
        ProfileTab.until(() -> AppHost.texts(centre).stream().anyMatch(text -> text.startsWith("Premium until ")));
        assertTrue(PlayStore.orders(servers).contains("ORDER_COMPLETE"));
    }

    @Test
    public void whereTheRemoteConfigOffersPaytmTheOrdersPageLinksToItsWebPage() {
        // This remote value switches the orders page to the web link; the other tests leave it
        // unset.
        FirebaseRemoteConfig.setTestRemoteValues(Collections.singletonMap("paytm_local", "true"));
        Activity centre = centre(ProfileTab.signedIn());
        AppHost.tap(centre, "My orders");
        AppHost.tap(centre, "More orders");

        Activity web = AppHost.next(centre);
        assertTrue(web instanceof PayTmPayActivity);
        WebView page = AppHost.first(web.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.pdf-suite.example/subscription/", shadowOf(page).getLastLoadedUrl());
    }
}
