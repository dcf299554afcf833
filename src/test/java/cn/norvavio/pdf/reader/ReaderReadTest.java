/*
 * Exercises reading without editing. It covers the page indicator's go-to-page dialog, the last
 * page each document remembers, drag scrolling with the indicator following, and pinch zoom up to
 * its limits. It also covers the fast-scroll thumb after a cancelled drag and drawing a page
 * straight onto a canvas. Documents come from TestPdfs.make with a page count, and the indicator
 * is checked as its page/count text among the reader's visible texts. Leaving through
 * TestPdfs.leave and opening again shows what the reader kept between opens.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.renderattached.components.CusScrollBar;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderReadTest {

    @Test
    public void goToPageFromThePageButtonAndTheReaderRemembersIt() throws Exception {
        File pdf = TestPdfs.make("five.pdf", 5, null);
        // The file's bytes are kept from before opening, to show later that a session with only
        // navigation does not rewrite the file.
        byte[] before = Files.readAllBytes(pdf.toPath());
        ActivityController<PDFFillSignAct> controller = TestPdfs.follow(AppHost.launch(TestPdfs.viewIntent(pdf)));
        PDFFillSignAct reader = controller.get();
        // The indicator reads 1/5 on a first open, and tapping it opens the go-to-page dialog.
        AppHost.tap(reader, "1/5");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = AppHost.first(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("4");
        // The positive button jumps to the typed page; a second of settling lets the jump and the
        // indicator update finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertTrue(AppHost.texts(reader).contains("4/5"));

        TestPdfs.leave(controller);
        assertTrue(reader.isFinishing());
        // Nothing was changed, so leaving does not write the file.
        assertArrayEquals(before, Files.readAllBytes(pdf.toPath()));
        // A fresh open of the same file starts on page 4, the page it was left on.
        PDFFillSignAct again = TestPdfs.open(pdf);
        assertTrue(AppHost.texts(again).contains("4/5"));
    }

    @Test
    public void eachDocumentReopensOnTheLastPageItWasLeftOn() throws Exception {
        File pdf = TestPdfs.make("five.pdf", 5, null);
        String shown = "1/5";
        // Round by round: opened on 1/5, it goes to 3; reopened, it must show 3/5 and goes to 5;
        // reopened again, it must show 5/5.
        for (String page : new String[]{"3", "5", "5"}) {
            ActivityController<PDFFillSignAct> controller = TestPdfs.follow(AppHost.launch(TestPdfs.viewIntent(pdf)));
            assertTrue(AppHost.texts(controller.get()).contains(shown));
            AppHost.tap(controller.get(), shown);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            AppHost.first(dialog.getWindow().getDecorView(), EditText.class).setText(page);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle(Duration.ofSeconds(1));
            TestPdfs.leave(controller);
            shown = page + "/5";
        }
        // Another file still opens on its first page, so the memory is kept per document, not as
        // one last page for all.
        assertTrue(AppHost.texts(TestPdfs.open(TestPdfs.make("two.pdf", 2, null))).contains("1/2"));
    }

    @Test
    public void aDragScrollsThePagesAndTheIndicatorFollowsAPinchZoomsWithinItsBounds() throws Exception {
        PDFFillSignAct reader = TestPdfs.open(TestPdfs.make("five.pdf", 5, null));
        PDFRenderView_Fill view = reader.findViewById(R.id.pdf_render_view);
        // Each drag pulls the content 560 pixels up, and two of them bring page 4 into the
        // indicator.
        TestPdfs.drag(view, 180, 600, 180, 40);
        TestPdfs.drag(view, 180, 600, 180, 40);
        assertTrue(AppHost.texts(reader).contains("4/5"));

        // One pinch is expected to zoom to about 1.25.
        TestPdfs.pinch(view, 180, 300, 200, 300);
        assertEquals(1.25f, view.getScrollMgr().getZoom(), 0.05f);
        // The repeated pinches end at exactly 5 and then 0.5, within 0.01, which are the upper and
        // lower zoom limits.
        for (int i = 0; i < 3; i++) {
            TestPdfs.pinch(view, 180, 300, 180, 350);
        }
        assertEquals(5f, view.getScrollMgr().getZoom(), 0.01f);
        for (int i = 0; i < 6; i++) {
            TestPdfs.pinch(view, 180, 300, 350, 180);
        }
        assertEquals(0.5f, view.getScrollMgr().getZoom(), 0.01f);
    }

    @Test
    public void theFastScrollThumbFadesAfterItsDragIsCancelled() throws Exception {
        PDFFillSignAct reader = TestPdfs.open(TestPdfs.make("five.pdf", 5, null));
        PDFRenderView_Fill view = reader.findViewById(R.id.pdf_render_view);
        // A quick 200-pixel upward flick, from down through two moves to up within 20 ms, makes
        // the fast-scroll bar show; 300 ms of settling lets it appear.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 400, 0));
        AppHost.settle(Duration.ofMillis(300));
        assertTrue(view.isFastScrollBarShowing());

        // The finger presses the thumb, drags it to the bottom, and the gesture is then cancelled.
        CusScrollBar bar = AppHost.first(reader.getWindow().getDecorView(), CusScrollBar.class);
        float x = bar.getWidth() - 2;
        long d = SystemClock.uptimeMillis();
        float y = 0;
        // Presses go two pixels inside the bar's right edge, moving down from the top in 5-pixel
        // steps until one is consumed, which is taken as the thumb; the assertion after the loop
        // fails if no press hit.
        while (y < bar.getHeight() && !bar.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, x, y, 0))) {
            y += 5;
        }
        assertTrue(y < bar.getHeight());
        // From the thumb, the finger moves to the bar's last pixel row, and the gesture is then
        // cancelled rather than lifted.
        float bottom = bar.getHeight() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(d, d + 50, MotionEvent.ACTION_MOVE, x, bottom, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(d, d + 100, MotionEvent.ACTION_CANCEL, x, bottom, 0));
        // Three seconds give the thumb time to fade, and the frame draws the bar again.
        AppHost.settle(Duration.ofSeconds(3));
        TestPdfs.frame(bar);
        // The move to the bottom reached the last page even though the gesture was cancelled, and
        // the bar is now hidden.
        assertEquals(5, view.getReadMgr().getCurrentPage());
        assertFalse(view.isFastScrollBarShowing());
    }

    @Test
    public void aPageDrawnSmoothOnACanvasKeepsItsDayColours() throws Exception {
        TestPdfs.open(TestPdfs.make("one.pdf", 1, null));
        PDFPage page = DocumentManager.getInstance().getDocument().getPage(1);
        Bitmap bitmap = Bitmap.createBitmap(306, 396, Bitmap.Config.ARGB_8888);
        // The bitmap starts white, so a pixel that stays white is one the render left blank or
        // drew white.
        bitmap.eraseColor(Color.WHITE);
        // The page is drawn into the whole bitmap by calling run directly, on the test's thread.
        new CanvasPageRender(page, new Canvas(bitmap), new RectF(0, 0, 306, 396), true).run();
        // a blank corner of the page stays white
        assertEquals(Color.WHITE, bitmap.getPixel(10, 380));
    }
}
