/*
 * Application exception type for PDF failures; it adds nothing to AppException.
 */
package cn.norvavio.moffice.pdf.core.exception;

import app.error.AppException;

public class PdfException extends AppException {

}
