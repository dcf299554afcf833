package cn.norvavio.pdf.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import cn.pelveno.host.AppHost;

/** What the document tests share: PDFs on the device's storage and taps on a screen's texts. */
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
        tap(sheet, "Documents");
        return AppHost.next(sheet);
    }

    /** The visible text view showing exactly this text, or null. */
    public static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable view that holds the text (the row of a list). */
    public static View row(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        row(root, text).performClick();
        AppHost.settle(Duration.ofSeconds(2));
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
        row(activity.getWindow().getDecorView(), text).performLongClick();
        AppHost.settle(Duration.ofSeconds(2));
    }
}
