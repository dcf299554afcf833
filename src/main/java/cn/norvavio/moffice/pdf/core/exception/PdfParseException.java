/*
 * AppException subtype for PDF parse errors, with a fixed serialization version.
 */
package cn.norvavio.moffice.pdf.core.exception;

import app.error.AppException;

public class PdfParseException extends AppException {

    private static final long serialVersionUID = 1L;

}
