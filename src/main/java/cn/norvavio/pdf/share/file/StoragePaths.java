/*
 * Computes, once at class load, the PDF form folder under external storage, such as
 * externalDir/Example Forms/PDF Form. pdfFormDir and PDF_FORM_DIR hold the same string.
 */
package cn.norvavio.pdf.share.file;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * PDF Form root folder path
     */
    public static final String pdfFormDir;

    public static final String externalDir;

    public static final String PDF_FORM_DIR;

    static {
        externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        pdfFormDir = externalDir + File.separator + "Example Forms" + File.separator + "PDF Form";
        PDF_FORM_DIR = pdfFormDir;
        String sdCardDir = pdfFormDir + File.separator + "SD Card";
    }
}
