package cn.norvavio.pdf.reader.annot.edit.model;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * Kinds of edit object laid over a page: a new text writer, a form text field, a form check box
 * or choice field, and any other annotation.
 */
public enum AnnotPageView {
    TYPE_WRITER,
    TYPE_FORM_WRITER,
    TYPE_FORM_CHECKBOX,
    TYPE_FORM_SPINNER,
    TYPE_OTHER;

    /**
     * The kind for an existing annotation: typed text edits as a form writer, widgets as check
     * boxes, the rest as other.
     */
    public static AnnotPageView get(PDFAnnotation annotation) {
        if (annotation == null || annotation.getType() == null) {
            return TYPE_OTHER;
        }
        switch (annotation.getType()) {
            case FreeTextTypewriter:
                return TYPE_FORM_WRITER;
            case Widget:
                return TYPE_FORM_CHECKBOX;
            default:
                return TYPE_OTHER;
        }
    }
}
