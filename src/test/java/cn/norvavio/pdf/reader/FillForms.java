/*
 * Builds a one-page letter-size AcroForm with PDFBox and drives the fill reader over it in
 * Robolectric tests. make writes the PDF into Download, and open launches the reader on it. at
 * turns a field's page-space rectangle into view pixels so that tap can hit it. type and
 * keyboardShown stand in for the soft keyboard, and closed runs the teardown that gets edits into
 * the file. values and strokes then read the saved file back with PDFBox. The rectangle constants
 * are shared by make and at, so taps land on exactly the widgets make placed.
 */
package cn.norvavio.pdf.reader;

import android.graphics.PointF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.shell.toolbar.FillToolBarFragment;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.pelveno.host.AppHost;

/** A letter-size form made with PDFBox, taps at its points, and its values read back. */
final class FillForms {

    /** Page-space rectangles (PDF points, y up) of the form's fields. */
    static final PDRectangle NAME = new PDRectangle(100, 650, 300, 30);
    /**
     * Each rectangle is (lower-left x, lower-left y, width, height). AGREE is 20 by 20, so the
     * check box's 20-point appearance boxes fit it one to one. COLOR is the lowest field, with its
     * bottom at y 540.
     */
    static final PDRectangle AGREE = new PDRectangle(100, 600, 20, 20);
    static final PDRectangle COLOR = new PDRectangle(100, 540, 200, 25);

    /**
     * There are no instances; every helper is static.
     */
    private FillForms() {
    }

    /** A form with a text field "name", a check box "agree" and a combo box "color" (Red, Green, Blue). */
    static File make(String fileName) throws Exception {
        // The parent folder is made first because saving through a file stream does not create
        // missing folders.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + fileName);
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources dr = new PDResources();
            dr.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            form.setDefaultResources(dr);
            // A font size of 0 in a default appearance means auto size in PDF, and 0 g sets a
            // black fill. Helv names the Helvetica entry put into the default resources just
            // above.
            form.setDefaultAppearance("/Helv 0 Tf 0 g");

            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            add(page, form, name, NAME);

            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("agree");
            PDAnnotationWidget box = add(page, form, agree, AGREE);
            // The check box gets an explicit normal appearance with one stream per state: Yes for
            // checked and Off for unchecked. AS and V both start at Off, so a fresh file reads the
            // box as unchecked.
            PDAppearanceDictionary ap = new PDAppearanceDictionary();
            PDAppearanceEntry normal = new PDAppearanceEntry(new org.apache.pdfbox.cos.COSDictionary());
            normal.getCOSObject().setItem(COSName.getPDFName("Yes"), mark(doc, true));
            normal.getCOSObject().setItem(COSName.Off, mark(doc, false));
            ap.getCOSObject().setItem(COSName.N, normal.getCOSObject());
            box.setAppearance(ap);
            box.setAppearanceState("Off");
            agree.getCOSObject().setItem(COSName.V, COSName.Off);

            PDComboBox color = new PDComboBox(form);
            color.setPartialName("color");
            color.setOptions(Arrays.asList("Red", "Green", "Blue"));
            add(page, form, color, COLOR);

            // A static 18-point heading at (100, 720) goes into the page's own content stream. It
            // sits above the highest field, since NAME tops out at 650 + 30 = 680.
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
                cs.newLineAtOffset(100, 720);
                cs.showText("Form");
                cs.endText();
            }
            // Saving happens inside the try so that it runs before the document is closed.
            doc.save(file);
        }
        return file;
    }

    /** The form of make, copied into the app's folder of fill templates under that name. */
    static File template(String fileName) throws Exception {
        // The template folder comes from the app's config and is created if it is missing.
        File dir = new File(AppEnvironment.getInstance().getConfig().getFillDefaultDir());
        dir.mkdirs();
        File template = new File(dir, fileName);
        // Files.copy without REPLACE_EXISTING throws if the folder already holds a file of that
        // name, so each name works once per run. As a side effect, the source is also written to
        // Download/form.pdf.
        Files.copy(make("form.pdf").toPath(), template.toPath());
        return template;
    }

    /**
     * Places a new field on the page. A fresh terminal field carries one widget, which is taken
     * here, given its rectangle and page, and marked printable. The widget is added to the page's
     * annotations so it shows, and the field joins the form's list so getFieldTree finds it.
     */
    private static PDAnnotationWidget add(PDPage page, PDAcroForm form, PDField field, PDRectangle rect) throws Exception {
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rect);
        widget.setPage(page);
        widget.setPrinted(true);
        page.getAnnotations().add(widget);
        form.getFields().add(field);
        return widget;
    }

    /**
     * Draws one 20 by 20 appearance state. The square inset by 1 point, spanning 1 to 19 on both
     * axes, is always drawn. The check stroke from (4,10) to (8,4) to (16,16) is added only when
     * on is true.
     */
    private static PDAppearanceStream mark(PDDocument doc, boolean on) throws Exception {
        PDAppearanceStream stream = new PDAppearanceStream(doc);
        stream.setBBox(new PDRectangle(20, 20));
        try (PDPageContentStream cs = new PDPageContentStream(doc, stream)) {
            cs.addRect(1, 1, 18, 18);
            cs.stroke();
            if (on) {
                cs.moveTo(4, 10);
                cs.lineTo(8, 4);
                cs.lineTo(16, 16);
                cs.stroke();
            }
        }
        return stream;
    }

    /** The reader that a VIEW intent of the file opens, with its first frame drawn. */
    static ActivityController<PDFFillSignAct> open(File file) {
        // follow turns the launched activity into a controller. One frame of the render view is
        // drawn so that page bounds exist before at is called.
        ActivityController<PDFFillSignAct> reader = TestPdfs.follow(AppHost.launch(TestPdfs.viewIntent(file)));
        TestPdfs.frame(renderView(reader.get()));
        return reader;
    }

    static PDFRenderView_Fill renderView(PDFFillSignAct reader) {
        return reader.findViewById(R.id.pdf_render_view);
    }

    /** Types the text as the soft keyboard sends it, through the render view's input connection. */
    static void type(PDFFillSignAct reader, String text) {
        // A newCursorPosition of 1 puts the cursor after the committed text, and the settle lets
        // the view apply the text.
        renderView(reader).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        AppHost.settle(Duration.ofSeconds(1));
    }

    /** The soft keyboard comes up, as the fill bar's keyboard watcher reports it. */
    static void keyboardShown(PDFFillSignAct reader) {
        ((FillToolBarFragment) reader.findFragmentByClass(FillToolBarFragment.class)).onKeyboardShown(300);
        // The settle lets the work queued by this report run before the caller checks any views.
        AppHost.settle(Duration.ofSeconds(1));
    }

    /** A button of the title bar: 0 close, 1 share, 2 more. */
    static View titleButton(PDFFillSignAct reader, int index) {
        // Buttons are found by child position, so reordering the title bar's children changes
        // which index means close, share or more.
        return ((ViewGroup) reader.findViewById(R.id.pdf_fill_title_bar)).getChildAt(index);
    }

    /** The reader finished itself; its save and teardown run as Android would run them. */
    static void closed(ActivityController<PDFFillSignAct> reader) {
        // The first settle lets the work started by finishing run. Then pause, stop and destroy
        // are driven in that order, and a last settle lets teardown finish before the file is
        // read.
        AppHost.settle(Duration.ofSeconds(2));
        reader.pause().stop().destroy();
        AppHost.settle(Duration.ofSeconds(1));
    }

    /** The stroking operators (S) in the first page's content: a drawn signature's strokes. */
    static int strokes(File file) throws Exception {
        int count = 0;
        try (PDDocument doc = Loader.loadPDF(file)) {
            // The parser reads only the page's content stream, so the check box's appearance
            // streams add no S. The heading is text only, so a file fresh from make counts 0.
            PDFStreamParser parser = new PDFStreamParser(doc.getPage(0));
            for (Object token : parser.parse()) {
                if (token instanceof Operator && "S".equals(((Operator) token).getName())) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The view point over the middle of a page-space rectangle of the first page. */
    static PointF at(PDFRenderView view, PDRectangle rect) {
        // page.bounds is the first page's rectangle in view pixels.
        PageInfo page = (PageInfo) AnnotationGeometry.getPageAt(view, 1);  // pages count from 1
        // These scale PDF points to pixels against letter size, 612 by 792, which is what make
        // uses. The mapping therefore holds only for letter-size first pages.
        float sx = page.bounds.width() / 612f;
        float sy = page.bounds.height() / 792f;
        // PDF y grows upward and view y grows downward, so the centre's y is flipped against the
        // page height of 792. For NAME the centre is (100 + 150, 792 - 650 - 15) = (250, 127)
        // points, which at a scale of 1 is (left + 250, top + 127).
        return new PointF(page.bounds.left + (rect.getLowerLeftX() + rect.getWidth() / 2) * sx,
                page.bounds.top + (792 - rect.getLowerLeftY() - rect.getHeight() / 2) * sy);
    }

    /** A short tap, as a finger makes one. */
    static void tap(View view, PointF p) {
        // Down and up share the same start time and point and are 80 ms apart. The view therefore
        // sees a tap rather than a move or a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AppHost.settle(Duration.ofSeconds(1));
    }

    /** The saved file's field values by name. */
    static Map<String, String> values(File file) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        try (PDDocument doc = Loader.loadPDF(file)) {
            // getFieldTree walks every field. Fully qualified names equal the partial names here
            // because make nests no fields, and the LinkedHashMap keeps tree order.
            for (PDField field : doc.getDocumentCatalog().getAcroForm().getFieldTree()) {
                values.put(field.getFullyQualifiedName(), field.getValueAsString());
            }
        }
        return values;
    }
}
