/*
 * Starts local test servers, checks that the server screen preselects "test" and that a font list
 * request reaches those servers with 200. Choosing "release" must send the same request elsewhere
 * and stay chosen when the screen reopens. It also checks that DebugActivity finishes as soon as
 * it launches in this build.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.about.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(AppTestRunner.class)
public class ServerSettingTest {

    @Test
    public void theServerChosenOnTheScreenIsWhereTheAppsRequestsGo() throws Exception {
        // try-with-resources stops the servers even when an assert fails.
        try (AppServers servers = AppServers.start()) {
            // the test server address is set: "test" sends the app's requests to it
            Activity screen = AppHost.launch(new Intent(AppHost.context(), ServerSettingActivity.class));
            assertTrue(((RadioButton) screen.findViewById(R.id.server_test_button)).isChecked());
            // The font list URL is read again after each choice, since it follows the selected
            // server.
            try (Response response = OkHttpHelper.getClient().newCall(new Request.Builder()
                    .url(UrlConst.Font.getFontListUrl()).build()).execute()) {
                assertEquals(200, response.code());
            }

            screen.findViewById(R.id.server_release_button).performClick();
            // Only the destination is checked here: the request must no longer start with the
            // local servers' address.
            assertFalse(sentTo(UrlConst.Font.getFontListUrl()).startsWith(servers.url()));
            // A fresh screen showing "release" checked proves the choice was stored, not just
            // shown.
            Activity again = AppHost.launch(new Intent(AppHost.context(), ServerSettingActivity.class));
            assertTrue(((RadioButton) again.findViewById(R.id.server_release_button)).isChecked());
        }
    }

    /** Where the app's client sends a request for the url, caught before it leaves the device. */
    private static String sentTo(String url) throws IOException {
        // A one-element array lets the interceptor lambda hand the URL back.
        String[] sent = new String[1];
        // newBuilder keeps the app client's settings. The interceptor answers with 204 without
        // calling proceed, so no request leaves the device.
        OkHttpClient client = OkHttpHelper.getClient().newBuilder().addInterceptor(chain -> {
            sent[0] = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(204).message("caught").body(ResponseBody.create(null, "")).build();
        }).build();
        // Closing the response releases its body. Only the captured URL is returned.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return sent[0];
    }

    @Test
    public void theDebugScreenStaysClosedInThisReleaseBuild() {
        Activity debug = AppHost.launch(new Intent(AppHost.context(), DebugActivity.class));
        // isFinishing right after launch means the screen closed itself during creation.
        assertTrue(debug.isFinishing());
    }
}
