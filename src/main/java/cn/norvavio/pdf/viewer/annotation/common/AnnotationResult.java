/*
 * Holds an annotation together with a flag and a success state, read back only through getters.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public class AnnotationResult<T> {

    private boolean flag = false;
    private T annotation = null;
    private boolean success = true;

    private AnnotationResult(final boolean isCreate, final T annotation, final boolean success) {
        this.flag = isCreate;
        this.annotation = annotation;
        this.success = success;
    }

    /**
     * The flag takes the isCreate argument, and success is always true through this factory, so
     * isSuccess() never returns false for its results.
     */
    public static AnnotationResult<PDFAnnotation> of(boolean isCreate, final PDFAnnotation annotation) {
        return new AnnotationResult<>(isCreate, annotation, true);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getAnnotation() {
        return annotation;
    }

    public boolean getFlag() {
        return flag;
    }
}
