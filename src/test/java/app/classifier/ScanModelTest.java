package app.classifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Executors;

import app.core.Config;
import app.core.Initializer;
import app.util.ClassifyLog;
import cn.norvavio.pdf.picture.detector.ScannerDetector;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ScanModelTest {

    @Test
    public void theScanModelRunsWhileItsVersionHoldsAndIsCheckedOnlyOnWifiOffTheMainThread() throws Exception {
        Context context = AppHost.context();
        new ScannerDetector().init(); // model version 1
        TextClassifier<Object, Object> model = Initializer.create(context, ClassifierFactory.ModelType.SCAN_DETECT);
        new File(ClassifyLog.getModelDir(context), ((BaseProcessor) model).getModelType().toString()).mkdirs();
        // present and of the current version: the model runs (this build's has no corners to give)
        assertNull(model.process(null));

        Config config = new Config();
        config.setVersion(2);
        Initializer.create(context, config);
        // a new version wants an update; the state's code comes back instead of a result
        assertEquals("444", model.process(null)); // NET_STATE_ERROR: the host's network is mobile
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2000", model.process(null)); // STATE_THREAD_EXCEPTION: no check on the main thread
        // off it the check runs; the model list names no such model, so nothing is fetched
        assertEquals("0", Executors.newSingleThreadExecutor().submit(() -> model.process(null)).get());
    }
}
