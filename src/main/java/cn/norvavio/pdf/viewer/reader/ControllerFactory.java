package cn.norvavio.pdf.viewer.reader;

import cn.norvavio.pdf.viewer.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.manager.PdfTouchDispatcher;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

/**
 * Builds the controllers of one read mode for a render view; every call gets the same mode.
 */
public interface ControllerFactory {
    PdfTouchDispatcher createControllerViews(int readMode);

    DrawWindowObserver createBaseLogic(int readMode);

    ReaderRenderer createRender(int readMode, int bgMode);

    ScrollManager createScrollMgr(int readMode);

    PageContainer createReadMgr(int readMode);

    GestureDispatcher createGestureDispatch(int readMode);
}
