/*
 * Buys the font package from the my-profile tab. Signed out, the font screen lists Classic Pack at
 * $1.99, and tapping Buy starts the login screen for a result. After the user signs in, the same
 * entry opens the member centre instead, and its font page leads to the package again. The store
 * holds no purchase, so a second Buy only leaves a created classic order on the pay server: the
 * screen stays open, Buy is still shown, and no products are stored.
 */
package cn.norvavio.pdf.pay.view.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.pay.PlayStore;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
public class FontPurchaseTest {
    @Rule
    public AppServers servers = new AppServers();

    @Test
    public void theFontPackageAsksSignedOutUsersToSignInAndItsPurchaseEndsUnpaid() throws Exception {
        PlayStore.sellsThePlans();
        Activity main = ProfileTab.open();
        AppHost.tap(main, "My purchases");
        Activity fonts = AppHost.next(main);
        assertTrue(fonts instanceof FontPurchaseActivity);
        assertTrue(AppHost.texts(fonts).containsAll(Arrays.asList("Classic Pack", "$1.99", "Buy")));
        AppHost.tap(fonts, "Buy");
        // startedForResult skips other started intents until it finds one with request code 1101.
        assertEquals(LoginActivity.class.getName(), ProfileTab.startedForResult(fonts, 1101).getComponent().getClassName());

        // Signed in, the member centre's font page leads to the same package.
        ProfileTab.signIn(ProfileTab.emailSignIn(main), "signer@example.com", "fill-sign-1");
        // The same entry now opens the member centre rather than the font screen, because the user
        // is signed in.
        AppHost.tap(main, "My purchases");
        Activity centre = AppHost.next(main);
        assertTrue(centre instanceof MemberCenterActivity);
        centre.findViewById(R.id.tv_font_order).performClick();
        Activity buy = AppHost.next(centre);
        ProfileTab.until(() -> AppHost.texts(buy).contains("Classic Pack"));
        AppHost.tap(buy, "Buy");
        // Waits until the pay server holds an order whose third_sku_name is classic, which shows
        // that the Buy tap reached the server.
        ProfileTab.until(() -> PlayStore.orders(servers).contains("\"third_sku_name\":\"classic\""));

        // The store returned no purchase, so the screen stays open with Buy showing, nothing is
        // stored as bought, and the order remains in ORDER_CREATE.
        assertFalse(buy.isFinishing());
        assertTrue(AppHost.texts(buy).contains("Buy"));
        assertFalse(MemberUtils.hasStoredProducts());
        assertTrue(PlayStore.orders(servers).contains("ORDER_CREATE"));
    }
}
