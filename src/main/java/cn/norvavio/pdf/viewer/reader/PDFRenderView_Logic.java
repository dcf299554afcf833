/*
 * Holds the render view's per-read-mode machinery. A ControllerFactory builds the touch
 * dispatcher, draw-window observer, renderer, scroll manager, page container and gesture
 * dispatcher for a mode, and releaseLogic() disposes them as one set guarded by logicReady.
 * showDecorViews() is the entry point for switching modes: it records the page and scroll
 * position, rebuilds the set through initReadMode(), then installs that mode's handler on the
 * ReadModeRouter. applyPageTurnAnimation() turns the recorded page and position into a view state
 * for the new page container. Drawing, scrolling and closing the selection or menu delegate to
 * whatever the current mode built.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Surface;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.common.page.PageVisibility;
import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.reader.attached.AttachedView;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.decor.DecorManager;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.manager.PdfTouchDispatcher;
import cn.norvavio.pdf.viewer.reader.manager.ReadModeRouter;
import cn.norvavio.pdf.viewer.reader.readmode.RenderViewAdapter;
import cn.norvavio.pdf.viewer.reader.manager.continuous.ContinuousHandler;
import cn.norvavio.pdf.viewer.reader.selection.SelectionHandler;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;
import cn.norvavio.pdf.viewer.reader.state.PageState;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;
import cn.norvavio.pdf.viewer.reader.manager.zoom.ZoomHandler;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

public class PDFRenderView_Logic extends PDFRenderView_Surface implements OrientationActivity.OrientationListener {

    protected DrawWindowObserver baseLogic;
    protected PageContainer readMgr;
    protected ScrollManager scrollMgr;
    protected ReaderRenderer render;
    protected ReadModeRouter readMgrExpand;

    /**
     * True only between a successful initReadMode() and the next releaseLogic(). It guards
     * disposal so a half-built or already-released set is never disposed.
     */
    protected boolean logicReady = false;

    /**
     * Scroll position recorded by showDecorViews() for decor types 1 and 4. In mode 1,
     * applyPageTurnAnimation() reads it as the scale.
     */
    private float currentPosition;
    private AttachedView attachedView;

    private GestureDispatcher gestureDispatch;
    private SelectionHandler menuUtil;
    private SelectionController selection;
    private PdfTouchDispatcher controllerViews;
    private ControllerFactory controllerFactory;

    public PDFRenderView_Logic(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // the listener is created but never registered
        new PageContainer.PageListener() {
            @Override
            public void onPageShown(int page) {
                PageVisibility.onShown();
                MainThreadHandler.getInstance().postDelayed(PDFRenderView_Logic.this.autoHideRunnable, 30000L);
            }

            @Override
            public void onPageHidden(int page) {
                PageVisibility.onHidden();
                PDFRenderView_Logic.this.scrollMgr.stopScroll();
            }
        };
        initControllers();
    }

    public PDFRenderView_Logic(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // the listener is created but never registered
        new PageContainer.PageListener() {
            @Override
            public void onPageShown(int page) {
                PageVisibility.onShown();
                MainThreadHandler.getInstance().postDelayed(PDFRenderView_Logic.this.autoHideRunnable, 30000L);
            }

            @Override
            public void onPageHidden(int page) {
                PageVisibility.onHidden();
                PDFRenderView_Logic.this.scrollMgr.stopScroll();
            }
        };
        initControllers();
    }

    //
    // 初始化阅读模式
    //
    private void initReadMode(int readMode) {
        // Releasing first disposes the previous mode's objects. If no factory is set, the method
        // returns with every mode field null and logicReady false.
        releaseLogic();
        if (controllerFactory == null)
            return;

        controllerViews = controllerFactory.createControllerViews(readMode);
        baseLogic = controllerFactory.createBaseLogic(readMode);
        render = controllerFactory.createRender(readMode, readBGMode);
        scrollMgr = controllerFactory.createScrollMgr(readMode);
        readMgr = controllerFactory.createReadMgr(readMode);

        // Wiring runs after every object exists. The gesture dispatcher scales through the new
        // scroll manager, and the renderer reads pages from the new page container.
        gestureDispatch = controllerFactory.createGestureDispatch(readMode);
        gestureDispatch.setScaleController(scrollMgr);
        render.setReadMgr(readMgr);
        logicReady = true;
    }

    /**
     * Disposes and nulls all six mode objects, so getters return null until the next
     * initReadMode().
     */
    public void releaseLogic() {
        if (logicReady) {
            readMgr.dispose();
            scrollMgr.dispose();
            render.dispose();
            baseLogic.dispose();
            gestureDispatch.dispose();
            controllerViews.reset();
            readMgr = null;
            scrollMgr = null;
            render = null;
            baseLogic = null;
            gestureDispatch = null;
            controllerViews = null;
            logicReady = false;
        }
    }

    /**
     * The page must be recorded from readMgr before initReadMode() disposes it. When decorType is
     * 0, the recording and the null check on scrollMgr and render are both skipped and the mode is
     * rebuilt directly.
     */
    public void showDecorViews(int decorType, int readType) {
        if (decorType != 0 && readMgr != null) {
            currentPage = readMgr.getPageCount();
        }

        if (decorType != 0 && (scrollMgr == null || render == null))
            return;

        // Type 1 records the scroll position and removes the annotation-shape control decor. Type
        // 4 only records the position, and type 2 removes the battery-and-time page decor.
        if (decorType == 1) {
            currentPosition = scrollMgr.getScrollPosition();
            render.removeDecor(DecorKey.ANNOTATIONSHAPE_CONTROL, Decor.DecorScope.decor_view);
        } else if (decorType == 4) {
            currentPosition = scrollMgr.getScrollPosition();
        } else if (decorType == 2){
            render.removeDecor(DecorKey.BATTERYANDTIMETIPS, Decor.DecorScope.decor_page);
        }

        initReadMode(readType);

        setModeHandlers(decorType, readType);
    }

    /**
     * Clears the router's previous handlers, then installs one per readType: 1 gets a
     * RenderViewAdapter scroll handler, 2 a ZoomHandler plus the battery-and-time page decor, and
     * 4 a ContinuousHandler. Any other readType leaves the router with no handler.
     */
    private void setModeHandlers(int decorType, int readType) {
        readMgrExpand.releaseHandlers();

        switch (readType) {
            case 1:
                readMgrExpand.setScrollHandler(new RenderViewAdapter(this));
                break;
            case 2:
                readMgrExpand.setZoomHandler(new ZoomHandler(this));
                render.addDecor(DecorKey.BATTERYANDTIMETIPS, Decor.DecorScope.decor_page);
                break;
            case 4:
                readMgrExpand.setContinuousHandler(new ContinuousHandler(this));
                break;
        }

    }

    /**
     * 修改了屏幕布局的大小
     */
    @Override
    public void onLayoutChanged(int orientation) {
        // Waits 200 ms on the view's queue, then sets the draw window to the full ScreenInfo size
        // from the origin.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ReaderEnv.getInstance().updateDrawWindow(0.0F, 0.0F, ScreenInfo.getWidth(), ScreenInfo.getHeight());
            }
        }, 200L);
    }

    public boolean closeSelectionIfShowing() {
        if (selection != null && selection.isShowing()) {
            selection.dismiss();
            return true;
        }
        return false;
    }

    private boolean closeMenuIfShowing() {
        if (menuUtil != null && menuUtil.isEditing()) {
            menuUtil.reset();
            return true;
        }
        return false;
    }

    /**
     * Until a read mode is built, scrollMgr is the default manager, so computeScroll() has
     * something to call. The first releaseLogic() does not clear it, because logicReady is still
     * false.
     */
    private void initControllers() {
        readMgrExpand = new ReadModeRouter(this);

        DecorManager.getInstance().attach(this);

        scrollMgr = ScrollManagers.DEFAULT;
    }

    /**
     * Super is released first, then the router, the menu handler and the mode objects.
     */
    @Override
    public void release() {
        super.release();
        readMgrExpand.destroy();
        if (menuUtil != null) {
            menuUtil.dispose();
        }
        releaseLogic();
        menuUtil = null;
        attachedView = null;
    }

    /**
     * 应用翻页动画
     */
    public void applyPageTurnAnimation(int animateState, int readMode) {
        // Mode 1 builds a ReadState at the recorded page with scroll 0,0, mode 2 a PageState at
        // index 0, and mode 4 a ZoomState for the page. Any other mode yields no state.
        ViewState viewState = null;
        switch (readMode) {
            case 1:
                boolean isTopPos = GeometryUtils.nearlyEqual(currentPosition, 0.0F);
                ReadState.ReadStateBuilder builder = ReadState.newBuilder();
                builder.withPage(currentPage);
                builder.withScrollX(0.0F);
                builder.withScrollY(0.0F);
                if (isTopPos) {
                    // 上面
                    builder.withMode(0);
                } else {
                    // A non-top position is carried as the scale: for example, currentPosition
                    // 0.35 gives mode 2 with scale 0.35, while a position nearly equal to 0 gives
                    // mode 0.
                    builder.withMode(2);
                    builder.withScale(currentPosition);
                }
                viewState = builder.build();
                break;
            case 2:
                PageState.PageStateBuilder pageStateBuilder = PageState.newBuilder();
                pageStateBuilder.withPage(currentPage);
                pageStateBuilder.withIndex(0);
                viewState = pageStateBuilder.build();
                break;
            case 4:
                ZoomState.ZoomStateBuilder zoomStateBuilder = ZoomState.newBuilder();
                zoomStateBuilder.withPage(currentPage);
                viewState = zoomStateBuilder.build();
                break;
        }

        // Nothing is attached when animateState is 0. Otherwise readMgr must exist, so call this
        // after a mode is built.
        if (animateState != 0 && viewState != null) {
            readMgr.attachItem(viewState, null);
        }
    }

    @Override
    protected void drawContent(Canvas canvas, Rect clip) {
        if (render != null) {
            render.draw(canvas, clip);
        }
    }

    /**
     * 处理屏幕旋转事件，关闭选区和menu
     */
    @Override
    public void onOrientationChanged(int orientation) {
        closeMenuIfShowing();
        closeSelectionIfShowing();
    }

    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void computeScroll() {
        // After releaseLogic() scrollMgr is null, and scroll animation stops until a mode is
        // rebuilt.
        if (scrollMgr != null) {
            scrollMgr.computeScroll();
        }
    }

    /**
     * auto close menu/selection if showing
     *
     * @return current state true to indicate some view closed
     * otherwise false
     */
    public boolean closeOverlays() {
        // Both closes run into locals before the OR, so the selection is closed even when a menu
        // was also closed.
        boolean isEditing = closeMenuIfShowing();

        boolean isVisible = closeSelectionIfShowing();

        return isEditing || isVisible;
    }

    /**
     * Redraws the whole view, whatever the page refresh flag says.
     */
    public void refresh() {
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the ReaderEnv update when the size is unchanged.
        if (w != oldw || h != oldh) {
            ReaderEnv env = ReaderEnv.getInstance();
            env.setViewBounds(0, 0, w, h);
        }
    }

    public AttachedView getAttachedView() {
        return attachedView;
    }

    public DrawWindowObserver getBaseLogic() {
        return baseLogic;
    }

    public PdfTouchDispatcher getControllerViews() {
        return controllerViews;
    }

    public GestureDispatcher getGestureDispatch() {
        return gestureDispatch;
    }

    public final SelectionHandler getMenuUtil() {
        return menuUtil;
    }

    public PageContainer getReadMgr() {
        return readMgr;
    }

    public ReadModeRouter getReadMgrExpand() {
        return readMgrExpand;
    }

    public ReaderRenderer getRender() {
        return render;
    }

    public ScrollManager getScrollMgr() {
        return scrollMgr;
    }

    public SelectionController getSelection() {
        return selection;
    }

    public void setAttachedView(AttachedView attachedView) {
        this.attachedView = attachedView;
    }

    public void setControllerFactory(ControllerFactory controllerFactory) {
        this.controllerFactory = controllerFactory;
    }

    public void setMenuUtil(SelectionHandler menuUtil) {
        this.menuUtil = menuUtil;
    }

    @Override
    public void setReadBGMode(int readBGMode) {
        // Passes the value super stored, not the argument, so the renderer matches the view. A
        // renderer created later gets the mode through createRender().
        super.setReadBGMode(readBGMode);
        if (render != null) {
            render.setBgMode(this.readBGMode);
        }
    }

    public void setRenderRect(RectF outRenderRect) {
        // Requires a built read mode, since baseLogic is called without a null check.
        baseLogic.onRectChanged(outRenderRect);
    }

    public void setSelection(SelectionController selection) {
        this.selection = selection;
    }
}
