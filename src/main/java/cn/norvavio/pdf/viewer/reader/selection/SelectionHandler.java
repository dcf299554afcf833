package cn.norvavio.pdf.viewer.reader.selection;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionParams;

/**
 * Tracks two exclusive modes, text selection and annotation editing; reset leaves whichever one is
 * active, and dispose ends the handler's use.
 */
public interface SelectionHandler {

    /**
     * select an annot.
     *
     * @param annotation annot to edit.
     */
    void selectAnnotation(PDFAnnotation annotation);

    /**
     * handle user actions during text selecting.
     *
     * @param p Selection params
     * @return true if selection or editing has started, else false.
     */
    boolean handleSelection(SelectionParams p);

    /**
     * if currently we are selecting text.
     *
     * @return true if currently selected text, else false.
     */
    boolean isSelecting();

    /**
     * if currently we are editing an annotation.
     *
     * @return true if editing an annotation, else false.
     */
    boolean isEditing();

    /**
     * reset the selection context. In other words, exit text selection mode or edit annotation mode;
     */
    void reset();

    /**
     * if selection or editing after opened.
     *
     * @return true if selection or editing after opened.
     */
    boolean isVisible();

    /**
     * dispose this handler.
     */
    void dispose();
}
