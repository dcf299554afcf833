/*
 * String constants naming the editor features that can be gated behind payment. The
 * source-retained @StringDef lets lint restrict annotated String parameters to these values.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef(
        value = {
                EditorAuthentication.PDF2PPT,
                EditorAuthentication.PDF2DOC,
                EditorAuthentication.PDF2XLS,
                EditorAuthentication.PDF_EDITOR,
                EditorAuthentication.PDF_PAGE_MANAGE,
                EditorAuthentication.PDF_SIGN,
                EditorAuthentication.PDF_SCAN
        }
)
public @interface EditorAuthentication {
    // These values are the keys that FeaturePaymentChecker.isFeaturePaid switches on.
    String PDF2PPT = "pdf2pptx";
    String PDF2DOC = "pdf2docx";
    String PDF2XLS = "pdf2xlsx";
    String PDF_EDITOR = "pdf_editor";
    String PDF_PAGE_MANAGE = "pdf_page_manage";
    String PDF_SIGN = "pdf_sign";
    String PDF_SCAN = "pdf_scan";
}
