package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.time.Duration;

import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignColourTest {

    @Test
    public void theRedPenShowsRedInTheBarAndDrawsRedStrokes() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        TestPdfs.clickText(reader.get(), "Sign");
        TestPdfs.clickText(reader.get(), "Create signature");
        Activity editor = AppHost.next(reader.get());

        // The pen colour icon leads the editor's bottom bar; a tap opens the colour chooser.
        ImageView pen = (ImageView) ((ViewGroup) editor.findViewById(R.id.img_vip).getParent()).getChildAt(0);
        pen.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chooser.findViewById(R.id.font_color_red).performClick();
        int red = editor.getResources().getColor(R.color.sign_red);
        assertEquals(red, centre(pen.getDrawable()));

        TestPdfs.drag(editor.findViewById(R.id.signatureEditorView), 60, 200, 300, 260);
        TestPdfs.clickText(editor, "Save");
        AppHost.settle(Duration.ofSeconds(1));
        TestPdfs.leave(reader);
        assertEquals(red, strokeColour(pdf));
    }

    /** The colour of the first stroke ("RG") on the first page, as ARGB. */
    private static int strokeColour(File file) throws Exception {
        try (PDDocument doc = Loader.loadPDF(file)) {
            List<Object> tokens = new PDFStreamParser(doc.getPage(0)).parse();
            for (int i = 3; i < tokens.size(); i++) {
                if (tokens.get(i) instanceof Operator && "RG".equals(((Operator) tokens.get(i)).getName())) {
                    int argb = 0xFF;
                    for (int c = 3; c > 0; c--) {
                        argb = argb << 8 | Math.round(((COSNumber) tokens.get(i - c)).floatValue() * 255);
                    }
                    return argb;
                }
            }
        }
        return 0;
    }

    private static int centre(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(12, 12);
    }
}
