/*
 * Checks which ad sources PriorityConfigManager returns for place ids before and after the ad
 * settings screen's reset. DebugServerInterceptor points requests at a chosen address. The first
 * test uses an address with no server behind it and then the loopback servers of a started
 * AppServers, checking for the saved config file in the app's files directory. The second test
 * runs a bare loopback HttpServer that records the method of each query request and answers 404.
 * Both tests poll with short settles, because the fetch does not finish within the click.
 */
package cn.norvavio.pdf.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.norvavio.pdf.fillsign.main.myprofile.about.debug.AdSdkSettingActivity;
import cn.norvavio.pdf.share.network.http.DebugServerInterceptor;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.server.AppServers;
import cn.pelveno.host.AppTestRunner;

/**
 * The ad priority config: the asset's at the start and while the ads config server can't be
 * reached, the server's once the ad settings screen resets the SDK while the app's server switch
 * points at the loopback servers.
 */
@RunWith(AppTestRunner.class)
public class AdConfigTest {

    @Test
    public void aResetKeepsTheAssetsConfigWhileTheServerIsUnreachableThenLoadsTheServersInWeightOrder() throws Exception {
        // Before any reset, place 106101 gets its source from the bundled asset.
        assertEquals("[fb_native_splash]", PriorityConfigManager.getSourcesByPlaceId("106101").toString());
        DebugServerInterceptor.setHost(DebugServerInterceptor.TEST);
        // No server is expected on port 1, so the fetch fails.
        DebugServerInterceptor.setTestAddress("http://127.0.0.1:1");
        resetInTheAdSettings();
        AppHost.settle(Duration.ofSeconds(2));
        // After a failed fetch no file is saved, and place 106102 still returns the asset's single
        // source.
        assertFalse(savedConfig().exists());
        assertEquals("[fb_native_home]", PriorityConfigManager.getSourcesByPlaceId("106102").toString());

        try (AppServers servers = AppServers.start()) {
            resetInTheAdSettings();
            // the server lists ab (weight 10) before fb (weight 5); the lower weight comes first
            for (int i = 0; i < 25 && !savedConfig().exists(); i++) {
                AppHost.settle(Duration.ofMillis(200));
            }
            assertEquals("[fb_native_splash, ab_native_splash]", PriorityConfigManager.getSourcesByPlaceId("106101").toString());
            assertEquals("[ab_native_home, fb_native_home]", PriorityConfigManager.getSourcesByPlaceId("106102").toString());
        }
    }

    @Test
    public void aResetAsksTheAdsConfigServerForTheConfigWithAGet() throws Exception {
        List<String> methods = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port, which is then read back to build the test address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/v1/adv/queryAdInfo")) {
                methods.add(exchange.getRequestMethod());
            }
            // A length of -1 sends no body; the test only needs the recorded method.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            DebugServerInterceptor.setHost(DebugServerInterceptor.TEST);
            DebugServerInterceptor.setTestAddress("http://127.0.0.1:" + server.getAddress().getPort());
            resetInTheAdSettings();
            // Waits up to 25 times 200 ms for the first query to arrive.
            for (int i = 0; i < 25 && methods.isEmpty(); i++) {
                AppHost.settle(Duration.ofMillis(200));
            }
            assertEquals("[GET]", methods.toString());
        } finally {
            // stop(0) stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    private static void resetInTheAdSettings() {
        Activity settings = AppHost.launch(new Intent(AppHost.context(), AdSdkSettingActivity.class));
        // The reset click is what starts the config fetch in both tests.
        settings.findViewById(cn.norvavio.pdf.ads.R.id.setting_reset).performClick();
    }

    private static File savedConfig() {
        // The saved config; the first test checks for it to tell a failed fetch from a successful
        // one.
        return new File(AppHost.context().getFilesDir(), "ad_priority_config");
    }
}
