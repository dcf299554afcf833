package cn.norvavio.pdf.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class Explore2Test {
    @Rule public AppServers servers = new AppServers();

    static void show(String label, Activity a) {
        System.out.println(label + " " + (a == null ? null : a.getClass().getSimpleName() + " " + AppHost.texts(a)));
    }

    @Test
    public void centre() throws Exception {
        Activity main = ProfileTab.open();
        ProfileTab.tap(main, main.getString(cn.norvavio.pdf.fillsign.R.string.profile_nickname));
        Activity login = AppHost.next(main);
        ProfileTab.tap(login, "Sign in with email");
        ((EditText) login.findViewById(R.id.editFirst)).setText("signer@example.com");
        ((EditText) login.findViewById(R.id.editSecond)).setText("fill-sign-1");
        login.findViewById(R.id.textThird).performClick();
        AppHost.settle(Duration.ofSeconds(4));
        ProfileTab.tap(main, "Premium benefits");
        Activity centre = AppHost.next(main);
        show("CENTRE", centre);
        ProfileTab.tap(centre, "Restore purchases");
        AppHost.settle(Duration.ofSeconds(3));
        show("RESTORED", centre);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ProfileTab.tap(centre, "My orders");
        AppHost.settle(Duration.ofSeconds(3));
        show("ORDERS", centre);
        centre.onBackPressed();
        AppHost.settle(Duration.ofSeconds(1));
        show("BACK", centre);
        ProfileTab.tap(centre, "Premium benefits");
        AppHost.settle(Duration.ofSeconds(1));
        show("BENEFITS", centre);
        ProfileTab.tap(main, "My purchases");
        Activity fonts = AppHost.next(main);
        show("FONTS", fonts);
        ProfileTab.tap(fonts, "Business fonts");
        Activity buy = AppHost.next(fonts);
        show("BUY", buy);
        ProfileTab.tap(buy, "Buy");
        AppHost.settle(Duration.ofSeconds(3));
        show("BUY2", buy);
    }
}
