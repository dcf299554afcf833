package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSelectTest {

    @Test
    public void aLongPressSelectsAWordAndTheEndHandleExtendsIt() throws Exception {
        PDFFillSignAct reader = TestPdfs.open(TestPdfs.make("three.pdf", 3, null));
        PDFRenderView_Fill view = reader.findViewById(R.id.pdf_render_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 55, 48, 0));
        AppHost.settle(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 55, 48, 0));
        AppHost.settle(Duration.ofSeconds(1));
        SelectionController selection = view.getSelection();
        assertEquals("Page", selection.getPageSelector().getTextBetween(selection.getStart(), selection.getEnd()));

        // The handles sit below the selected line; the end one is dragged past the "1".
        TestPdfs.frame(view);
        TestPdfs.drag(view, 76, 90, 100, 90);
        assertEquals("Page 1", selection.getPageSelector().getTextBetween(selection.getStart(), selection.getEnd()));
    }
}
