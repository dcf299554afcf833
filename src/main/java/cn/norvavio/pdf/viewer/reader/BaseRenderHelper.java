package cn.norvavio.pdf.viewer.reader;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.gesture.ZoomGestureDispatch;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.decor.DecorFactory;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.factory.ReaderFactoryRegistry;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.manager.PdfTouchDispatcher;
import cn.norvavio.pdf.viewer.reader.manager.scroll.PageScrollManager;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.reader.readmode.ReadModeController;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;
import cn.norvavio.pdf.viewer.reader.renderer.page.PageRenderer;
import cn.norvavio.pdf.viewer.reader.text.selection.PageLayoutSelection;

/**
 * Builds the controllers of a render view: pages laid out one below the other (PageNavigator),
 * drawn by PageRenderer, scrolled and zoomed by PageScrollManager, with double tap zoom. This is
 * the layout the reader shows in every read mode. It also supplies the view's text selection
 * decoration.
 */
public class BaseRenderHelper implements ControllerFactory {
    protected final PDFRenderView view;

    private final DecorFactory selectionFactory = new DecorFactory() {
        @Override
        public Decor renderView(DecorKey key) {
            return key == DecorKey.SELECTION ? new PageLayoutSelection(view) : null;
        }
    };

    public BaseRenderHelper(PDFRenderView view) {
        this.view = view;
        ReaderFactoryRegistry.getInstance().registerFactory(selectionFactory);
    }

    @Override
    public PdfTouchDispatcher createControllerViews(int readMode) {
        return new PdfTouchDispatcher(view);
    }

    /**
     * The layout starts at once when the view already has its size; otherwise it starts with the
     * first size the draw window reports.
     */
    @Override
    public DrawWindowObserver createBaseLogic(int readMode) {
        RectF drawRect = DrawWindowManager.getInstance().getDrawRect();
        if (drawRect.isEmpty() && view.getWidth() > 0 && view.getHeight() > 0) {
            ReaderEnv.getInstance().setViewBounds(0, 0, view.getWidth(), view.getHeight());
        }
        PageNavigator navigator = new PageNavigator(view.getContext());
        if (!drawRect.isEmpty()) {
            navigator.onRectUpdated(drawRect, false);
        }
        return navigator;
    }

    @Override
    public ReaderRenderer createRender(int readMode, int bgMode) {
        return new PageRenderer(view, bgMode);
    }

    @Override
    public ScrollManager createScrollMgr(int readMode) {
        return new PageScrollManager(view, (NavigatorBase) view.getBaseLogic());
    }

    @Override
    public PageContainer createReadMgr(int readMode) {
        return new ReadModeController(view.getBaseLogic());
    }

    @Override
    public GestureDispatcher createGestureDispatch(int readMode) {
        return new ZoomGestureDispatch(view);
    }
}
