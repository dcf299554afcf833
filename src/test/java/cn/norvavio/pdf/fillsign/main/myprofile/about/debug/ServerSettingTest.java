package cn.norvavio.pdf.fillsign.main.myprofile.about.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(AppTestRunner.class)
public class ServerSettingTest {

    @Test
    public void theServerChoiceChangesTheHostsTheAppCalls() throws Exception {
        try (AppServers servers = AppServers.start()) {
            // the test server address is set: "test" sends the app's requests to it
            Activity screen = AppHost.launch(new Intent(AppHost.context(), ServerSettingActivity.class));
            assertTrue(((RadioButton) screen.findViewById(R.id.server_test_button)).isChecked());
            assertEquals(servers.url() + "/v1/font/queryFontList", UrlConst.Font.getFontListUrl());
            try (Response response = OkHttpHelper.getClient().newCall(new Request.Builder()
                    .url("https://fonts.example/v1/font/queryFontList").build()).execute()) {
                assertEquals(200, response.code());
            }

            screen.findViewById(R.id.server_pre_button).performClick();
            assertEquals("https://pre.fonts.example/v1/font/queryFontList", UrlConst.Font.getFontListUrl());
            screen.findViewById(R.id.server_release_button).performClick();
            assertEquals("https://billing.example/v1/pay/queryProductList", UrlConst.PayUrls.getProductListUrl());

            Activity again = AppHost.launch(new Intent(AppHost.context(), ServerSettingActivity.class));
            assertTrue(((RadioButton) again.findViewById(R.id.server_release_button)).isChecked());
        }
    }

    @Test
    public void theDebugScreenStaysClosedInThisReleaseBuild() {
        Activity debug = AppHost.launch(new Intent(AppHost.context(), DebugActivity.class));
        assertTrue(debug.isFinishing());
    }
}
