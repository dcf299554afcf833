package cn.norvavio.pdf.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import cn.pelveno.host.AppHost;

/** What the document tests share: PDFs on the device's storage and the screens they start. */
public final class Screens {

    private Screens() {
    }

    /** A one-page PDF at the path under the device's shared storage. */
    public static File pdf(String relativePath) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        return file;
    }

    /** The launcher, then the main screen it opens. */
    public static Activity main() {
        return AppHost.next(AppHost.launch(AppHost.launcherIntent()));
    }

    /** All documents, as the main screen's + sheet opens it. */
    public static Activity allDocuments() {
        Activity main = main();
        ((ViewGroup) main.findViewById(cn.norvavio.pdf.fillsign.R.id.layoutButton)).getChildAt(1).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity sheet = AppHost.next(main);
        AppHost.tap(sheet, "Documents");
        return AppHost.next(sheet);
    }

    /** The intent of the next screen this one started, not launched (null when none). */
    public static Intent started(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent
                : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last request for a result with this action that the screen made. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, String action) {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        while (request != null && !action.equals(request.intent.getAction())) {
            request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        }
        if (request == null) {
            throw new AssertionError("no request for " + action);
        }
        return request;
    }

    public static String screenOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static void longPress(Activity activity, String text) {
        AppHost.clickable(activity.getWindow().getDecorView(), text).performLongClick();
        AppHost.settle(Duration.ofSeconds(2));
    }
}
