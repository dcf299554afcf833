package cn.norvavio.pdf.viewer.controller.mode;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.holder.ReaderViews;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * Finds the render view of the reader that ReadModeStateMgr is attached to.
 */
public class ViewerManager {
    private static final ViewerManager instance = new ViewerManager();

    private ViewerManager() {
    }

    public static ViewerManager getInstance() {
        return instance;
    }

    /**
     * Null while no reader is attached or its views are not built yet.
     */
    public PDFRenderView_Logic getRenderLogic() {
        BasePDFReader reader = ReadModeStateMgr.getInstance().getReader();
        if (reader == null) {
            return null;
        }
        ReaderViews views = reader.getReaderController();
        return views != null ? views.getRenderView() : null;
    }
}
