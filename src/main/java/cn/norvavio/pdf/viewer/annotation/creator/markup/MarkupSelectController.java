/*
 * Selection controller for the markup tools: it works only while annotation mode is active, and a
 * finished selection is committed as a markup.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectController;

public class MarkupSelectController extends SelectController {
    public MarkupSelectController(int state, PDFRenderView_Logic renderView) {
        super(state, renderView);
    }

    @Override
    public boolean isEnabled() {
        return AnnotationManager.getInstance().isAnnotationActive() && super.isEnabled();
    }

    @Override
    protected void logFinish() {
        super.logFinish();

        // When a markup tool is current, finishing the selection commits it as a markup, then
        // resets handler.
        BaseAnnotationLogic<?> logic = AnnotationManager.getInstance().getCurrentLogic();
        if (logic instanceof MarkupLogic) {
            ((MarkupLogic) logic).hideTips();
            handler.dismissSelection();
        }
    }
}
