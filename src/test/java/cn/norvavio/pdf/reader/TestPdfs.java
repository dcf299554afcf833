package cn.norvavio.pdf.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.File;
import java.time.Duration;

import cn.pelveno.host.AppHost;

/** Test PDFs made with PDFBox, and the way into the reader that another app takes. */
final class TestPdfs {

    private TestPdfs() {
    }

    /** Pages with "Page n" and, on page 3 of 3 or more, the word "needle"; an outline entry per page. */
    static File make(String name, int pages, String password) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText("Page " + i + (i == 3 ? " needle" : ""));
                    cs.endText();
                }
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + i);
                PDPageFitDestination dest = new PDPageFitDestination();
                dest.setPage(page);
                item.setDestination(dest);
                outline.addLast(item);
            }
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.getDocumentInformation().setAuthor("Ann Author");
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            doc.save(file);
        }
        return file;
    }

    /** A VIEW intent for the file, as another app sends it. */
    static Intent viewIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Draws the view once, as a frame on the screen would; what is laid out while drawing is then in place. */
    static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        AppHost.settle(Duration.ofMillis(200));
    }

    /** A slow one-finger drag across the view, held still before lifting, so nothing flings. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x1, y1, 0));
        AppHost.settle(Duration.ofSeconds(1));
    }

    /** Two fingers around (cx, cy) moving from gap0 to gap1 apart, as a pinch. */
    static void pinch(View view, float cx, float cy, float gap0, float gap1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - gap0 / 2, cy, 0));
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, gap0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(twoFingers(t, t + 10 + i * 30, MotionEvent.ACTION_MOVE, cx, cy, gap0 + (gap1 - gap0) * i / 10));
        }
        view.dispatchTouchEvent(twoFingers(t, t + 400, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, gap1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, cx - gap1 / 2, cy, 0));
        AppHost.settle(Duration.ofSeconds(1));
    }

    private static MotionEvent twoFingers(long down, long time, int action, float cx, float cy, float gap) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -gap / 2 : gap / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Follows the activities started from this one until the reader opens; the reader's controller. */
    static ActivityController<PDFFillSignAct> follow(Activity activity) {
        for (int i = 0; activity != null && i < 4; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started != null && started.getComponent() != null
                    && PDFFillSignAct.class.getName().equals(started.getComponent().getClassName())) {
                ActivityController<PDFFillSignAct> reader = Robolectric.buildActivity(PDFFillSignAct.class, started).setup();
                AppHost.settle(Duration.ofSeconds(3));
                return reader;
            }
            activity = started == null ? null : AppHost.launch(started);
        }
        throw new AssertionError("the reader did not open");
    }

    /** The reader that a VIEW intent of the file opens. */
    static PDFFillSignAct open(File file) {
        return follow(AppHost.launch(viewIntent(file))).get();
    }

    /**
     * Leaves the reader and lets it save and close. Back ends in finish(); on SDK 35 the host's
     * back press asks the activity task manager, which Robolectric does not answer, so finish()
     * is called as back would.
     */
    static void leave(ActivityController<PDFFillSignAct> reader) {
        reader.get().finish();
        AppHost.settle(Duration.ofSeconds(2));
        reader.pause().stop().destroy();
        AppHost.settle(Duration.ofSeconds(1));
    }
}
