/*
 * Runs the template screen against a local test server that serves the categories, the template
 * lists, the previews and the template PDFs. The app's debug interceptor is pointed at that
 * server. The first test checks that the tabs and lists come from the server, that tapping a
 * preview downloads the PDF and opens the fill-and-sign reader, and that a second tap reuses the
 * downloaded file. The second test holds the PDF request on a latch, so a second tap lands while
 * the download is still running. Each test stops its server in finally.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.fillsign.databinding.FillTemplateBinding;
import cn.norvavio.pdf.fillsign.databinding.TemplateItemBinding;
import cn.norvavio.pdf.fillsign.main.Taps;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.TemplateFragment;
import cn.norvavio.pdf.picture.PictureFlow;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.network.http.DebugServerInterceptor;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.Exchange;
import cn.pelveno.host.server.HostHandler;
import cn.pelveno.host.server.ServerFiles;
import cn.pelveno.host.server.TemplateHandler;
import cn.pelveno.host.server.TestServer;

@RunWith(AppTestRunner.class)
public class FillTemplateTest {
    /**
     * One-count latch that held PDF requests block on. A single countDown lets every waiting
     * request through at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Set by a test before start(). Only requests under /v1/template/file/ wait on the latch, so
     * categories, lists and previews still load while it is set.
     */
    private boolean hold;

    /** The template server; while hold is set, a template's PDF is sent only once release opens. */
    private TestServer start() throws IOException {
        TemplateHandler templates = new TemplateHandler();
        TestServer server = new TestServer(ServerFiles.temporary()).add(new HostHandler("templates.example") {
            @Override
            public void start(ServerFiles files) throws IOException {
                templates.start(files);
            }

            @Override
            public boolean handle(Exchange exchange) throws IOException {
                try {
                    // Only the PDF download path waits; every other request goes straight to the
                    // template handler.
                    if (hold && exchange.path().startsWith("/v1/template/file/")) {
                        release.await();
                    }
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag and still serves the request, so an interrupted
                    // wait does not lose the answer.
                    Thread.currentThread().interrupt();
                }
                return templates.handle(exchange);
            }
        }).start();
        // First switch the interceptor to its test mode, then give it this server's url.
        UrlConst.DebugServerHost.setHost(DebugServerInterceptor.TEST);
        DebugServerInterceptor.setTestAddress(server.url());
        return server;
    }

    /**
     * Opens the template screen and waits until the first tab shows its first template: the
     * categories and then the tab's templates come from the server on OkHttp's threads, and the
     * server makes the template PDFs for that list when first asked, which can take longer than
     * launch's settle in real time.
     */
    private static FillTemplateActivity open() {
        FillTemplateActivity activity =
                (FillTemplateActivity) AppHost.launch(new Intent(AppHost.context(), FillTemplateActivity.class));
        // A TemplateFragment's binding is null until its view exists, and position 0 has no view
        // holder until the list is laid out. Both checks are therefore needed before
        // item(activity, 0) can be used.
        PictureFlow.waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(TemplateFragment.class::isInstance)
                .map(fragment -> ((TemplateFragment) fragment).getBinding())
                .anyMatch(tab -> tab != null && tab.listView.findViewHolderForAdapterPosition(0) != null));
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out. Callers
     * therefore ask only for positions that open() has already seen on screen.
     */
    private static TemplateItemBinding item(FillTemplateActivity activity, int position) {
        RecyclerView list = Taps.fragment(activity, TemplateFragment.class).getBinding().listView;
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void tabsAndListsComeFromTheServerAndATapDownloadsTheFormAndOpensIt() throws Exception {
        TestServer server = start();
        try {
            FillTemplateActivity activity = open();
            // The first child of the content view is the layout root that carries the screen's
            // binding.
            FillTemplateBinding binding = DataBindingUtil.getBinding(
                    ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            // of the server's four categories, the remote config's defaults promote none but the first
            assertEquals(1, binding.viewPager.getAdapter().getCount());
            assertEquals("Common form", binding.tabLayout.getTabAt(0).getText().toString());
            assertTrue(AppHost.texts(activity).containsAll(Arrays.asList("Rental Application", "Medical Release")));
            // a form shows the preview image that the server hands out
            PictureFlow.waitUntil(() -> item(activity, 0).previewImage.getDrawable() != null);

            item(activity, 0).previewImage.performClick();
            // Gives the download and the reader's start time to finish before the started intent
            // is read.
            AppHost.settle(Duration.ofSeconds(2));
            Intent reader = Screens.started(activity);
            assertEquals(PDFFillSignAct.class.getName(), reader.getComponent().getClassName());
            // The reader gets the downloaded file through the FILEPATH extra. The test checks its
            // name and that its bytes begin with the PDF header.
            File form = new File(reader.getStringExtra("FILEPATH"));
            assertEquals("Rental Application.pdf", form.getName());
            assertTrue(new String(Files.readAllBytes(form.toPath())).startsWith("%PDF"));

            // the copy on the device now opens without a download
            form.setLastModified(0);
            item(activity, 0).previewImage.performClick();
            AppHost.settle(Duration.ofSeconds(1));
            assertEquals(form.getPath(), Screens.started(activity).getStringExtra("FILEPATH"));
            assertEquals(0, form.lastModified());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTapDuringTheDownloadCancelsIt() throws Exception {
        // Must be set before start(), so the PDF request stays pending and the download is still
        // running at the second tap.
        hold = true;
        TestServer server = start();
        try {
            FillTemplateActivity activity = open();
            TemplateItemBinding item = item(activity, 0);
            item.previewImage.performClick();
            AppHost.settle(Duration.ofMillis(500));
            // The PDF answer is still held on the latch, so the progress bar stays visible after
            // 500 ms.
            assertEquals(View.VISIBLE, item.progressBar.getVisibility());
            // The second tap lands while the download runs. Only after that is the latch released,
            // so the server's answer arrives for a download that was already cancelled.
            item.previewImage.performClick();
            release.countDown();
            AppHost.settle(Duration.ofSeconds(2));
            // A cancelled download must open no reader, reset the progress to 0 and leave no file
            // in the FormTemplates folder under the app's root path.
            assertNull(Screens.started(activity));
            assertEquals(0, item.progressBar.getProgress());
            File folder = new File(AppEnvironment.getInstance().getPaths().getRootPath(), "FormTemplates");
            assertFalse(new File(folder, "Rental Application.pdf").exists());
        } finally {
            server.stop();
        }
    }
}
