/*
 * An abstract base for an on-page annotation editor. It sets up a border paint and a dashed guide
 * paint, and it owns an EditTouchController that reports back through the TouchCallback methods.
 * draw() runs in a fixed order of content, guides, then overlay, with each step gated by its own
 * flag. Touch calls reach the controller only when touchEnabled is set. The page geometry is
 * always looked up live from the reader layout by pageIndex. When that lookup returns null,
 * drawing is skipped, the keyboard is hidden and the editor's current object is cleared.
 */
package cn.norvavio.pdf.reader.annot.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotHitInfo;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotToolState;
import cn.norvavio.pdf.reader.annot.util.HighlightController;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.editor.controller.EditTouchController;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

public abstract class AnnotBaseView implements EditTouchController.TouchCallback {
    protected final int pageIndex;
    protected final AnnotPageView pageView;

    /**
     * Taken from the render view when the object is built; release() sets it to null, so no
     * subclass may use it after that.
     */
    protected Context context = ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext();
    protected Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dashed stroke used only for the guide lines built in onSelectionMoved.
     */
    protected Paint dashPaint;
    protected Path guidePath;

    /**
     * Created in the constructor with this view as its listener, so drag, move and edit events
     * come back to the callback methods here.
     */
    protected EditTouchController touchController;

    // 是否可以触摸编辑
    protected boolean touchEnabled;
    // 是否绘制辅助线
    protected boolean guideEnabled;
    // 是否绘制
    protected boolean drawEnabled;

    /**
     * Both paints use the writer border colour; the border paint's style and colour are changed
     * later by subclasses while they draw.
     */
    public AnnotBaseView(int pageIndex, AnnotPageView pageView) {
        borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
        borderPaint.setStrokeWidth(3);
        borderPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(2);
        dashPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
        // Dash pattern of 8 px drawn and 8 px skipped, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        guidePath = new Path();

        drawEnabled = true;

        this.pageIndex = pageIndex;
        this.pageView = pageView;

        touchController = new EditTouchController();
        touchController.setListener(this);
    }

    public abstract void onLayout();

    public AnnotBaseView setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
        return this;
    }

    /**
     * Skips all drawing once page info is gone; otherwise each flag adds one layer, so guides are
     * drawn over the content.
     */
    public void draw(Canvas canvas, Rect rect) {
        if (handleNullPage()) {
            return;
        }
        if (drawEnabled) {
            drawContent(canvas, rect);
        }
        if (guideEnabled) {
            drawGuides(canvas);
        }
        if (touchEnabled) {
            drawOverlay(canvas);
        }
    }

    public abstract void drawContent(Canvas canvas, Rect dirtyRect);

    private void drawGuides(Canvas canvas) {
        // An empty path means no selection move has happened since the last reset, so nothing is
        // drawn.
        if (guidePath.isEmpty()) return;
        canvas.drawPath(guidePath, dashPaint);
    }

    private void drawOverlay(Canvas canvas) {

    }

    /**
     * Asks for a highlight of the display rect only when it meets the visible window, and posts
     * the request 200 ms later.
     */
    protected void scheduleRedraw() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        if (!DrawWindowManager.getInstance().getVisibleRect().intersect(rect)) {
            return;
        }
        // The layout and render view are checked again inside the task because either may have
        // been torn down during the delay.
        MainThreadHandler.getInstance().postDelayed(() -> {
            if (ReaderLayoutManager.getInstance() == null || ReaderLayoutManager.getInstance().getLayout() == null) {
                return;
            }
            PDFRenderView_Logic renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
            if (renderView == null || renderView.getMenuUtil() == null) {
                return;
            }
            ((HighlightController) renderView.getMenuUtil()).showRectHighlight(rect);
        }, 200L);
    }

    /**
     * 页面不存在时收起键盘并解除编辑对象。
     */
    private boolean handleNullPage() {
        // The render view is fetched before the page check so the keyboard can be hidden from it
        // when the page has gone.
        PDFRenderView renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        // A null page info stops the draw; the caller returns at once.
        if (getPageInfo() == null) {
            SoftKeyboardUtil.hideSoftInput(renderView);
            AnnotationEditManager.getInstance().getEditorLogic().setCurrentObject(null);
            return true;
        }
        return false;
    }


    /**
     * 根据选区生成贯穿屏幕的辅助线。
     */
    @Override
    public void onSelectionMoved(AnnotHitInfo dragMode, MotionEvent event) {
        // Guide lines are rebuilt only while guides are enabled.
        if (!guideEnabled) {
            return;
        }
        RectF rect = dragMode.getBounds();
        // A bounds rect with a zero right or bottom edge, such as a fresh empty RectF, is ignored.
        if (rect.right == 0 || rect.bottom == 0) {
            return;
        }
        // 获取屏幕宽高
        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context);

        // Only the four lines for the latest bounds are kept. For example, bounds (10,20,50,60) on
        // a 1080×1920 screen give horizontal lines at y=20 and y=60 from x=0 to 1080, and vertical
        // lines at x=10 and x=50 from y=0 to 1920.
        guidePath.reset();
        // 水平线
        guidePath.moveTo(0, rect.top);
        guidePath.lineTo(width, rect.top);
        guidePath.moveTo(0, rect.bottom);
        guidePath.lineTo(width, rect.bottom);
        // 垂直线
        guidePath.moveTo(rect.left, 0);
        guidePath.lineTo(rect.left, height);
        guidePath.moveTo(rect.right, 0);
        guidePath.lineTo(rect.right, height);
    }

    /**
     * Passed to the controller without checking touchEnabled, unlike beginTouch and handleScroll.
     */
    public boolean beginHandleDrag(float x, float y) {
        return touchController.beginHandleDrag(x, y);
    }

    /**
     * Returns false, meaning the scroll was not consumed, while touch editing is off.
     */
    public boolean handleScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        if (touchEnabled) {
            return touchController.handleTouch(event1, event2, distanceX, distanceY);
        }
        return false;
    }

    public AnnotBaseView setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
        return this;
    }

    /**
     * Page info is pushed to the controller before each press so hit tests use the page's current
     * geometry.
     */
    public boolean beginTouch(float x, float y) {
        if (touchEnabled) {
            touchController.setPageInfo(getPageInfo());
            return touchController.onPress(x, y);
        }
        return false;
    }

    /**
     * 设置是否绘制辅助线。
     */
    public void setGuideEnabled(boolean enabled) {
        this.guideEnabled = enabled;
    }

    public abstract void shrink();

    public abstract void commit();

    /**
     * The menu is reset while context is still set; after this call the view must not draw again.
     */
    public void release() {
        refreshMenu();
        context = null;
    }

    public abstract RectF getBounds();

    /**
     * Returns the controller's current selection state.
     */
    public AnnotToolState getToolState() {
        return touchController.getSelection();
    }

    protected PointF getTouchPoint() {
        return touchController.getHandlePoint();
    }

    public abstract RectF getDisplayRect();

    /**
     * Resolves page info by pageIndex through the render view's logic cast to PageNavigator; it
     * can return null, which draw() treats as the page being gone.
     */
    public PageInfo getPageInfo() {
        return ((PageNavigator) ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic()).getPageInfo(pageIndex);
    }

    public AnnotPageView getPageView() {
        return pageView;
    }

    /**
     * Resets the menu only when both the layout and the render view exist.
     */
    protected void refreshMenu() {
        if (ReaderLayoutManager.getInstance().getLayout() != null
                && ReaderLayoutManager.getInstance().getLayout().getRenderView() != null) {
            ReaderLayoutManager.getInstance().getLayout().getRenderView().getMenuUtil().reset();
        }
    }

    public boolean isEditing() {
        return touchController.isEditing();
    }

    public boolean isDragging() {
        return touchController.isDragging();
    }

    public void onClick() {

    }

    /**
     * Clears the controller's touch state and returns its result.
     */
    public boolean finishTouch() {
        return touchController.reset();
    }

    public abstract void invalidateRect();

    public abstract void grow();
}
