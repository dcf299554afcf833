/*
 * Keeps the per-mode controllers of the render view (base logic, render, scroll and read managers,
 * gesture handler, fill manager, controller views) and swaps the whole set when the reading mode
 * changes. switchMode saves what the old mode needs, such as the current page and scroll position.
 * It then releases and recreates the controllers through ReaderModule and adds the mode's
 * extensions and render controls. After that, applyScrollAction can jump back to the saved spot.
 * The class also handles key events that close the popup or selection, and it keeps RenderViewport
 * in step with the view size.
 */
package cn.norvavio.pdf.reader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.norvavio.pdf.reader.common.fullscreen.AutoFullScreenUtil;
import cn.norvavio.pdf.reader.core.gesture.UiGesture;
import cn.norvavio.pdf.reader.reader.controller.ControllerViews;
import cn.norvavio.pdf.reader.reader.controller.ReadMgr;
import cn.norvavio.pdf.reader.reader.controller.ReadMgrExpand;
import cn.norvavio.pdf.reader.reader.controller.autoscroll.AutoScrollController;
import cn.norvavio.pdf.reader.reader.controller.jump.JumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.PageModeJumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.ScrollJumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.ThumbnailJumpRequest;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.reader.controller.signature.SignatureController;
import cn.norvavio.pdf.reader.reader.decor.DecorLayer;
import cn.norvavio.pdf.reader.reader.decor.DecorRegistry;
import cn.norvavio.pdf.reader.reader.render.RenderControlType;
import cn.norvavio.pdf.reader.reader.decor.selection.Selection;
import cn.norvavio.pdf.reader.reader.fill.FillMgr;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;
import cn.norvavio.pdf.reader.reader.render.Render;
import cn.norvavio.pdf.reader.renderattached.AttachedView;
import cn.norvavio.pdf.reader.renderattached.AttachedViewManager;
import cn.norvavio.pdf.reader.util.FloatUtil;
import cn.norvavio.pdf.share.DisplaySize;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.DelayedExecutor;

public class PDFRenderView_Logic extends PDFRenderView_Surface implements OrientationActivity.OrientationListener {


    protected boolean controllersReady = false;

    /**
     * 控制和PDFRenderView相关的基本逻辑实现，
     */
    protected BaseLogic baseLogic;

    /**
     * 主界面的渲染实现
     */
    protected Render render;

    /**
     * 对视界滚动业务的逻辑处理
     */
    protected ScrollMgr scrollMgr;


    protected ReadMgr readMgr;

    protected ReadMgrExpand readMgrExpand;

    protected FillMgr fillMgr;

    /**
     * 对多种手势事件的统筹管理，最终依赖到scrollMgr
     */
    protected UiGesture uiGesture;


    private AttachedView attachedView;


    private RenderUtil util;

    private ControllerViews controllerViews;


    private float savedScroll;

    public PDFRenderView_Logic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView_Logic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        readMgrExpand = new ReadMgrExpand(this);
        DecorRegistry.getInstance().register(this);
        util = new RenderUtil(this);
        // Until a mode is set up, the scroll manager is the module's default one, so computeScroll
        // works before the first switchMode.
        scrollMgr = ReaderModule.getDefaultScrollMgr();
    }


    /**
     * Needs baseLogic, which exists only after switchMode has set up a mode.
     */
    public void setRenderRect(RectF rect) {
        baseLogic.setRenderRect(rect);
    }


    /**
     * The old set is released before the new one is built, so two sets never live at once. The new
     * gesture handler and render are then tied to this mode's scroll and read managers, and page
     * jumps report to readMgrListener.
     */
    private void setupControllers(int mode) {
        releaseControllers();
        controllersReady = true;

        controllerViews = new ControllerViews(this);

        baseLogic = ReaderModule.getInstance().createBaseLogic(mode);
        render = ReaderModule.getInstance().createRender(mode, readBGMode);
        scrollMgr = ReaderModule.getInstance().createScrollMgr(mode);
        readMgr = ReaderModule.getInstance().createReadMgr(mode);
        uiGesture = ReaderModule.getInstance().createUiGesture(mode);
        fillMgr = ReaderModule.getInstance().createFillMgr(mode);

        uiGesture.setScrollMgr(scrollMgr);
        render.setReadMgr(readMgr);

        readMgr.setPageListener(readMgrListener);
    }


    private void releaseControllers() {
        // Does nothing unless a set was built, so it is fine to call before the first mode or
        // twice in a row.
        if (controllersReady) {
            fillMgr.release();
            readMgr.release();
            scrollMgr.release();
            render.release();
            baseLogic.release();
            uiGesture.release();
            controllerViews.release();

            readMgr = null;
            scrollMgr = null;
            render = null;
            baseLogic = null;
            uiGesture = null;
            controllerViews = null;
            controllersReady = false;
        }
    }


    public ReadMgr getReadMgr() {
        return readMgr;
    }

    public Render getRender() {
        return render;
    }

    public ScrollMgr getScrollMgr() {
        return scrollMgr;
    }

    public UiGesture getUiGesture() {
        return uiGesture;
    }

    public BaseLogic getBaseLogic() {
        return baseLogic;
    }

    public FillMgr getFillMgr() {
        return fillMgr;
    }

    public ReadMgrExpand getReadMgrExpand() {
        // Created again on demand, for example after release.
        if(readMgrExpand == null){
            readMgrExpand = new ReadMgrExpand(this);
        }
        return readMgrExpand;
    }

    @Override
    public void setReadBGMode(int readBGMode) {
        super.setReadBGMode(readBGMode);

        // Passes on the clamped value that the superclass stored, not the raw argument.
        if (render != null)
            render.setReadBGMode(this.readBGMode);
    }

    @Override
    public void computeScroll() {
        if (scrollMgr != null)
            scrollMgr.computeScroll();
    }

    @Override
    protected void drawContent(Canvas canvas, Rect dirtyRect) {
        if (render != null) {
            render.draw(canvas, dirtyRect);
        }
    }

    public void switchMode(int oldMode, int newMode) {
        AttachedViewManager.getInstance().beginModeSwitch();

        // Mode 0 means no controllers exist yet, so readMgr is read only when leaving a real mode.
        if (oldMode != 0) {
            //currentPage is used for switching modes.
            // need to update it with the latest.
            currentPage = readMgr.getCurrentPage();
        }

        // 1: 签名控制, 4: 保存滚动位置, 2: 电池和时间提示
        switch (oldMode) {
            case 0:
                // Leaving mode 1 or 4 stores the scroll so that applyScrollAction can restore it.
                // The value stays in place until a later switch away from one of those modes
                // stores a new one.
                break;
            case 1:
                savedScroll = scrollMgr.getCurrentScroll();
                render.removeControl(RenderControlType.SIGNATURE_CONTROL, DecorLayer.Type.decor_view);
                render.removeControl(RenderControlType.ANNOTATIONSHAPE_CONTROL, DecorLayer.Type.decor_view);
                break;
            case 4:
                savedScroll = scrollMgr.getCurrentScroll();
                break;
            case 2:
                render.removeControl(RenderControlType.BATTERYANDTIMETIPS, DecorLayer.Type.decor_page);
                break;
        }

        // Runs between beginModeSwitch and endModeSwitch so that attached views see the
        // controllers being replaced as one step.
        setupControllers(newMode);

        AttachedViewManager.getInstance().endModeSwitch();
        // Runs after the new render exists, because mode 1 and mode 2 add their render controls to
        // it.
        setupModeViews(oldMode, newMode);
    }

    private void setupModeViews(int oldMode, int newMode) {
        //reset all extended views
        readMgrExpand.clearExtensions();

        switch (newMode) {
            case 0:

                break;
            case 1:
                readMgrExpand.addExtension(new SignatureController(this));
                render.addControl(RenderControlType.SIGNATURE_CONTROL, DecorLayer.Type.decor_view);
                break;
            case 2:
                readMgrExpand.addExtension(new AutoScrollController(this));
                render.addControl(RenderControlType.BATTERYANDTIMETIPS, DecorLayer.Type.decor_page);
                break;
        }
    }

    public void applyScrollAction(int post, int newMode) {
        //该类主要用来执行跳转动作的参数类
        JumpRequest request = null;

        switch (newMode) {
            case 0:
                break;
            case 2:{
                PageModeJumpRequest.PageModeJumpBuilder builder = PageModeJumpRequest.newBuilder();
                builder.setPage(currentPage);
                builder.setJumpType(0);
                request = builder.build();
            }
            break;
            case 1:{
                ScrollJumpRequest.JumpBuilder builder = ScrollJumpRequest.newBuilder();
                // A saved scroll of exactly zero counts as none, so the jump goes to currentPage
                // with jump type 0. For example, leaving mode 1 at scroll 350.5 and coming back
                // gives jump type 2 with scroll 350.5.
                boolean noSavedScroll = FloatUtil.isEqual(savedScroll, 0.0F);
                builder.setPage(currentPage);
                builder.setOffsetX(0.0F);
                builder.setOffsetY(0.0F);
                if (noSavedScroll) {
                    builder.setJumpType(0);
                } else {
                    builder.setJumpType(2);
                    builder.setScroll(savedScroll);
                }
                request = builder.build();
            }
            break;


            case 4: {
                ThumbnailJumpRequest.Builder builder = ThumbnailJumpRequest.newBuilder();
                builder.setPage(currentPage);
                request = builder.build();
            }
            break;
        }

        // With post 0 the request is built but no jump happens. Mode 0 builds no request at all.
        if (post != 0 && request != null) {
            readMgr.jumpTo(request, null);
        }
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Keeps the viewport rect equal to the view bounds, starting at 0,0.
        if (width != oldWidth || height != oldHeight) {
            RenderViewport.getInstance().setRect(0, 0, width, height);
        }
    }


    @Override
    public void onOrientationChanged(int newOrientation) {
        dismissUtilPopup();
        dismissSelection();
    }


    private boolean dismissUtilPopup() {
        if (util != null && util.isPopupShowing()) {
            util.dismissPopup();
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChanged(int newOrientation) {
        // Waits 200 ms before copying DisplaySize into the viewport window rect.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                RenderViewport.getInstance().setWindowRect(0.0F, 0.0F, DisplaySize.getWidth(), DisplaySize.getHeight());
            }
        }, 200);

    }


    /**
     * @param attachedView the view you want to attach.
     */
    public void setAttachedView(AttachedView attachedView) {
        this.attachedView = attachedView;
    }

    public AttachedView getAttachedView() {
        return attachedView;
    }


    public final RenderUtil getUtil() {
        return util;
    }

    public ControllerViews getControllerViews() {
        return controllerViews;
    }

      private ReadMgr.PageListener readMgrListener = new ReadMgr.PageListener() {
        @Override
        public void onJumpStart(int currentPage) {
            // Auto full-screen is paused and any running scroll is aborted while a jump runs, then
            // resumed when the jump ends.
            AutoFullScreenUtil.pause();

            scrollMgr.abortScroll();
        }

        @Override
        public void onJumpEnd(int page) {
            AutoFullScreenUtil.resume();

            DelayedExecutor.getInstance().postDelayed(hideTipsRunnable, 30000);
        }
    };

    private Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public Selection getSelection() {
        return selection;
    }


    private Selection selection;

    public boolean dismissSelection() {
        if (selection != null && selection.isShowing()) {
            selection.dismiss();
            return true;
        }
        return false;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;

        if(getControllerViews() != null){
            // Returns true when any handler took the key, trying them in order: popup or selection
            // dismissal, the superclass, then the controller views. Evaluation stops at the first
            // one that handles it, so the controllers see the key only when the others did not
            // take it.
            consumed = !dismissOnKey(event) && !super.dispatchKeyEvent(event) && !getControllerViews().onKey(event);
        }else{
            consumed = !dismissOnKey(event) && !super.dispatchKeyEvent(event);
        }

        return !consumed;
    }

    private boolean dismissedOnKeyDown = false;

    private boolean dismissOnKey(KeyEvent event) {
        // On the first down (repeat count 0), it closes the popup or, failing that, the selection.
        // It remembers whether it did, so key repeats and the matching up are reported as handled
        // too. For example, a Back press that closes a selection is swallowed as a whole.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            dismissedOnKeyDown = dismissUtilPopup() || dismissSelection();
            return dismissedOnKeyDown;
        }
        boolean dismissed = dismissedOnKeyDown;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dismissedOnKeyDown = false;
        }
        return dismissed;
    }

    @Override
    public void release() {
        // The superclass is released first, then the extensions, util and controllers. After this,
        // util and attachedView are null.
        super.release();

        readMgrExpand.release();

        if (util != null) {
            util.release();
        }

        releaseControllers();

        util = null;
        attachedView = null;
    }
}
