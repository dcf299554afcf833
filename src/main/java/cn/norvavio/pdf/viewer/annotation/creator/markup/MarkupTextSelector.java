/*
 * Insertion-handle controller for markup mode that never shows a menu; it is enabled only when the
 * manager reports needsRefresh and the read-mode state is not state four.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertionHandleController;

public class MarkupTextSelector extends InsertionHandleController {

    public MarkupTextSelector(int pageType, PDFRenderView_Logic renderview) {
        super(pageType, renderview);
    }

    @Override
    protected void showMenu() {
    }
    @Override
    protected void hideMenu() {
    }

    @Override
    public boolean isEnabled() {
        return AnnotationManager.getInstance().needsRefresh() && !ReadModeStateMgr.getInstance().isStateFour();
    }
}
