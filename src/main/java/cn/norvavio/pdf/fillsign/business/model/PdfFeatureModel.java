/*
 * Holds three feature flags that Gson parses from the daoliang_ keys named in the annotations;
 * each reads as false when its key is absent from the JSON.
 */
package cn.norvavio.pdf.fillsign.business.model;

import com.google.gson.annotations.SerializedName;

public class PdfFeatureModel {
    @SerializedName("daoliang_pdf_editor")
    private boolean pdfEditor = false;
    @SerializedName("daoliang_pdf_converter")
    private boolean pdfConverter = false;
    @SerializedName("daoliang_wps_pdf")
    private boolean wpsPdf = false;

    public boolean getPdfConverter() {
        return pdfConverter;
    }

    public boolean getPdfEditor() {
        return pdfEditor;
    }

    public boolean getWpsPdf() {
        return wpsPdf;
    }
}
