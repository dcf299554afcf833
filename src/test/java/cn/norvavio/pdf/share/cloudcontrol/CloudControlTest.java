package cn.norvavio.pdf.share.cloudcontrol;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import cn.norvavio.pdf.share.cloudcontrol.model.InitializationConfig;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

/**
 * The online params: the code's defaults until a fetch from the config server, in the protobuf
 * format, changes them. The app's start fetched before the servers ran, so the first read here
 * finds nothing stored and fetches again.
 */
@RunWith(AppTestRunner.class)
public class CloudControlTest {
    @Rule
    public AppServers servers = new AppServers();

    @Test
    public void valuesAreTheDefaultsUntilAFetchedConfigChangesThem() {
        InitializationConfig config = CloudControl.getInstance().getOnlineParamsObject(InitializationConfig.class);
        assertEquals("on", config.getStatus());
        assertEquals("1997-01-01 00:00", config.getEffectiveDate());

        for (int i = 0; i < 25 && fetched().getResult() == 0; i++) {
            AppHost.settle(Duration.ofMillis(200));
        }
        config = fetched();
        assertEquals(1, config.getResult());
        assertEquals("off", config.getStatus());
        assertEquals("2024-01-01 00:00", config.getEffectiveDate());
        assertEquals("on", config.getOnclickable());
    }

    private static InitializationConfig fetched() {
        return CloudControl.getInstance().getOnlineParamsObject(InitializationConfig.class);
    }
}
