/*
 * Drives the subscription page the way a user reaches it, from the profile's Upgrade entry, and
 * checks what membership follows from what PlayStore reports for a purchase. Each test first calls
 * PlayStore.sellsThePlans and, where needed, has the store hold a subscription with a start time.
 * It then opens the profile signed in or signed out. It reads the outcome from three places: the
 * order events that PlayStore.orders gets from the servers rule, MemberUtils.isMember, and the
 * texts of the Premium benefits screen that centre opens.
 */
package cn.norvavio.pdf.pay.view.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.pay.PlayStore;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
public class SubscribeTest {
    /**
     * JUnit builds a new test object for each test method, so every test gets its own AppServers
     * instance.
     */
    @Rule
    public AppServers servers = new AppServers();

    /** Opens the subscription page from the profile's Upgrade and picks the plan. */
    private static Activity payPage(Activity main, String plan) {
        AppHost.tap(main, "Upgrade");
        // next returns the activity that the Upgrade tap started; the check below stops the test
        // before the plan tap if that is not the subscription page.
        Activity pay = AppHost.next(main);
        assertTrue(pay instanceof FillSignSubscribeActivity);
        AppHost.tap(pay, plan);
        return pay;
    }

    /**
     * Returns the texts of the Premium benefits screen, which is where the tests read the
     * membership state the user would see.
     */
    private static List<String> centre(Activity main) {
        AppHost.tap(main, "Premium benefits");
        return AppHost.texts(AppHost.next(main));
    }

    @Test
    public void thePageListsThePricesAndAPurchaseTheStoreDoesNotMakeLeavesEveryGateClosed() throws Exception {
        PlayStore.sellsThePlans();
        Activity main = ProfileTab.signedIn();
        Activity pay = payPage(main, "Monthly");
        // Both prices show together: $35.99 for the Annual plan and $9.99 with its renewal line
        // for the chosen Monthly plan.
        assertTrue(AppHost.texts(pay).containsAll(Arrays.asList("$35.99", "$9.99/Monthly", "Then $9.99 per Monthly")));

        AppHost.tap(pay, "Subscribe now");
        // The store holds nothing here, so the purchase goes no further once the create event is
        // logged. The page stays open, the user is no member, and the profile still offers
        // Upgrade.
        ProfileTab.until(() -> PlayStore.orders(servers).contains("ORDER_CREATE"));
        assertFalse(pay.isFinishing());
        assertFalse(MemberUtils.isMember());
        assertTrue(AppHost.texts(main).contains("Upgrade"));
        assertTrue(centre(main).contains(main.getString(R.string.pdf_pay_member_permission_no_vip_subscription)));
    }

    @Test
    public void eachPlanSaysItsPriceAndThatItRenewsUntilCancelled() throws Exception {
        PlayStore.sellsThePlans();
        // Opened signed out, so the plan wording at index 0 of the page's texts is checked without
        // a login.
        Activity pay = payPage(ProfileTab.open(), "Annual");
        assertEquals("Annual plan: $35.99, renewed every Annual term until you cancel. You can cancel the Annual plan any time.",
                AppHost.texts(pay).get(0));
        // After this tap the first text describes the Monthly plan instead of the Annual one.
        AppHost.tap(pay, "Monthly");
        assertEquals("Monthly plan: $9.99, renewed every Monthly term until you cancel. You can cancel the Monthly plan any time.",
                AppHost.texts(pay).get(0));
    }

    @Test
    public void aSubscriptionTheStoreHoldsMakesAMemberWhileItsPeriodRuns() throws Exception {
        PlayStore.sellsThePlans();
        // A monthly subscription that starts now is still inside its period when the page asks the
        // store.
        PlayStore.holds("fillsign_monthly", System.currentTimeMillis(), true, true);
        Activity main = ProfileTab.signedIn();
        AppHost.tap(payPage(main, "Monthly"), "Subscribe now");
        // Waits for membership itself, then checks that the completed order was recorded and that
        // the benefits screen shows an end date.
        ProfileTab.until(MemberUtils::isMember);

        assertTrue(PlayStore.orders(servers).contains("ORDER_COMPLETE"));
        assertTrue(centre(main).stream().anyMatch(text -> text.startsWith("Premium until ")));
    }

    @Test
    public void aSubscriptionWhosePeriodEndedLeavesTheUserOutAndThePageGivesUp() throws Exception {
        PlayStore.sellsThePlans();
        // Started 62 days back, so a monthly period has run out by the time the store is asked.
        PlayStore.holds("fillsign_monthly", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(62), false, true);
        Activity main = ProfileTab.signedIn();
        Activity pay = payPage(main, "Monthly");
        AppHost.tap(pay, "Subscribe now");
        // The page closes itself and shows the refresh message as a toast, and membership stays
        // off.
        ProfileTab.until(pay::isFinishing);

        assertEquals(pay.getString(R.string.pdf_editor_permission_refresh), ShadowToast.getTextOfLatestToast());
        assertFalse(MemberUtils.isMember());
        assertTrue(centre(main).contains(main.getString(R.string.pdf_pay_member_permission_no_vip_subscription)));
    }

    @Test
    public void subscribingSignedOutSignsInFirstAndThenPlacesTheOrder() throws Exception {
        PlayStore.sellsThePlans();
        Activity main = ProfileTab.open();
        Activity pay = payPage(main, "Annual");
        AppHost.tap(pay, "Subscribe now");
        // Signed out, Subscribe starts the login page for a result under request code 10003
        // instead of placing an order.
        android.content.Intent login = ProfileTab.startedForResult(pay, 10003);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity signIn = AppHost.launch(login);
        AppHost.tap(signIn, "Sign in with email");
        ProfileTab.signIn(signIn, "signer@example.com", "fill-sign-1");
        // The test hands RESULT_OK back to the pay page itself; the order carrying the annual
        // offer appears only after that result.
        shadowOf(pay).receiveResult(login, Activity.RESULT_OK, null);
        ProfileTab.until(() -> PlayStore.orders(servers).contains("Fill & Sign Annual, offer"));
    }
}
