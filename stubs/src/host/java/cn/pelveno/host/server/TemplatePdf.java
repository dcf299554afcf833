package cn.pelveno.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;

import javax.imageio.ImageIO;
import java.io.File;
import java.io.IOException;

/**
 * Makes a template PDF from its description in templates/forms.json: one Letter page with the
 * title and, for each field, its label and a form field (a text box, or a check box), so that the
 * app's fill tools find real fields in it. Also renders a page as the preview image.
 */
final class TemplatePdf {
    private static final float MARGIN = 54;
    private static final float ROW = 34;

    private TemplatePdf() {
    }

    /** Writes the form described by template to target. */
    static void write(JsonObject template, File target) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            PDFont regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);

            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            resources.put(COSName.HELV, regular);
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 0 Tf 0 g");

            float width = page.getMediaBox().getWidth();
            float y = page.getMediaBox().getHeight() - MARGIN - 20;
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.beginText();
                content.setFont(bold, 20);
                content.newLineAtOffset(MARGIN, y);
                content.showText(template.get("title").getAsString());
                content.endText();
                y -= 44;
                for (JsonElement element : template.getAsJsonArray("fields")) {
                    JsonObject field = element.getAsJsonObject();
                    String label = field.get("label").getAsString();
                    content.beginText();
                    content.setFont(regular, 11);
                    content.newLineAtOffset(MARGIN, y + 6);
                    content.showText(label);
                    content.endText();
                    float left = MARGIN + 150;
                    if ("checkbox".equals(field.get("type").getAsString())) {
                        addCheckBox(doc, form, page, label, new PDRectangle(left, y, 16, 16));
                    } else {
                        addTextField(form, page, label, new PDRectangle(left, y, width - MARGIN - left, 20));
                    }
                    y -= ROW;
                }
            }
            doc.save(target);
        }
    }

    private static PDAnnotationWidget place(PDField field, PDPage page, PDRectangle rect) throws IOException {
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rect);
        widget.setPage(page);
        widget.setPrinted(true);
        PDAppearanceCharacteristicsDictionary look = new PDAppearanceCharacteristicsDictionary(new COSDictionary());
        look.setBorderColour(new PDColor(new float[] {0.4f, 0.4f, 0.4f}, PDDeviceRGB.INSTANCE));
        widget.setAppearanceCharacteristics(look);
        page.getAnnotations().add(widget);
        return widget;
    }

    private static void addTextField(PDAcroForm form, PDPage page, String name, PDRectangle rect) throws IOException {
        PDTextField field = new PDTextField(form);
        field.setPartialName(name);
        field.setDefaultAppearance("/Helv 11 Tf 0 g");
        form.getFields().add(field);
        place(field, page, rect);
        field.setValue("");
    }

    private static void addCheckBox(PDDocument doc, PDAcroForm form, PDPage page, String name, PDRectangle rect) throws IOException {
        PDCheckBox field = new PDCheckBox(form);
        field.setPartialName(name);
        form.getFields().add(field);
        PDAnnotationWidget widget = place(field, page, rect);
        PDAppearanceDictionary appearance = new PDAppearanceDictionary();
        COSDictionary states = new COSDictionary();
        states.setItem(COSName.getPDFName("Yes"), box(doc, rect, true));
        states.setItem(COSName.Off, box(doc, rect, false));
        appearance.setNormalAppearance(new PDAppearanceEntry(states));
        widget.setAppearance(appearance);
        widget.setAppearanceState("Off");
        field.getCOSObject().setItem(COSName.V, COSName.Off);
    }

    /** A check box's look: a frame, with a cross when checked. */
    private static PDAppearanceStream box(PDDocument doc, PDRectangle rect, boolean checked) throws IOException {
        PDAppearanceStream stream = new PDAppearanceStream(doc);
        stream.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
        stream.setResources(new PDResources());
        try (PDPageContentStream content = new PDPageContentStream(doc, stream)) {
            content.setStrokingColor(0.4f, 0.4f, 0.4f);
            content.addRect(0.5f, 0.5f, rect.getWidth() - 1, rect.getHeight() - 1);
            content.stroke();
            if (checked) {
                content.setStrokingColor(0f, 0f, 0f);
                content.moveTo(3, 3);
                content.lineTo(rect.getWidth() - 3, rect.getHeight() - 3);
                content.moveTo(3, rect.getHeight() - 3);
                content.lineTo(rect.getWidth() - 3, 3);
                content.stroke();
            }
        }
        return stream;
    }

    /** Renders the first page of pdf as a PNG preview. */
    static void preview(File pdf, File png) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            ImageIO.write(new PDFRenderer(doc).renderImageWithDPI(0, 40), "png", png);
        }
    }
}
