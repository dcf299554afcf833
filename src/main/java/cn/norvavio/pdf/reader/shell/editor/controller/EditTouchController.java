/*
 * Turns touch gestures into edits of the current annotation selection: either dragging its start
 * or end handle, or moving the whole selection. Callers first report a press through
 * beginHandleDrag or onPress, which only set pending flags. The next handleTouch consumes those
 * flags, copies the drawn selection from AnnotationEditManager into a local AnnotToolState, and
 * then routes each move either to handle editing or to dragging. Handle positions are clamped to
 * the current page rectangle, and whole-selection moves are clamped so the bounds stay on the
 * page. reset ends the gesture and reports the final state through TouchCallback when an edit or
 * drag took place.
 */
package cn.norvavio.pdf.reader.shell.editor.controller;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.debug.DebugChecks;
import lib.core.math.util.FloatUtils;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotHitInfo;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotToolState;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;

public class EditTouchController {

    /**
     * The handle codes are plain instance fields, compared by value with activeHandle and
     * pendingHandle; 0 means no handle.
     */
    public int HANDLE_NONE = 0;
    public int HANDLE_START = 1;
    public int HANDLE_END = 2;
    /**
     * Hit radius in pixels, scaled by screen density; for example, 30 pixels at density 3.0.
     */
    private static final float handleRadius = ScreenInfo.getDensity() * 10;

    // Active handle index
    private int activeHandle = HANDLE_NONE;
    /**
     * Handle found at press time by beginHandleDrag; onPress returns early while it is set, and
     * reset clears it.
     */
    private int pendingHandle;
    /**
     * Set by onPress and consumed by the next handleTouch, which then starts a possible selection
     * drag.
     */
    private boolean pendingPress = false;
    /**
     * Set by beginHandleDrag and consumed by the next handleTouch, which copies the selection and
     * fixes activeHandle.
     */
    private boolean pendingHandleDrag = false;
    /**
     * True while the whole selection is being dragged; it is set only when the gesture began
     * inside the selection bounds.
     */
    private boolean isEditStarted;
    private PointF handlePoint = new PointF();
    private RectF selectionArea = new RectF();
    /**
     * Working copy of the drawn selection that the gesture changes; finishEdit and finishDrag
     * reset it.
     */
    private AnnotToolState selection;
    private TouchCallback listener;
    /**
     * Only clampOffset checks this, and only for null; a null value blocks all selection dragging.
     */
    private PageInfo currentPageInfo;

    public EditTouchController() {
        selection = new AnnotToolState();
    }

    /**
     * 移动选择框触点位置
     */
    private void moveHandle(MotionEvent event) {
        // The drag threshold grows with zoom, for example 100 at zoom 2.0, and is passed to the
        // state's handle move methods.
        PDFRenderView pdfRenderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        float zoomRatio = pdfRenderView.getScrollMgr().getZoom();
        float moveThreshold = 50 * zoomRatio;
        int currentPageNum = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage();
        PageBounds pageInfo = AnnotationGeometry.getPageAt(pdfRenderView, currentPageNum);
        if (pageInfo == null || pageInfo.getPageRect() == null) {
            return;
        }
        RectF rectF = pageInfo.getPageRect();
        // 将触点限制在页面区域内
        float currentX = (event.getX() < rectF.left) ? rectF.left : ((event.getX() > rectF.right) ? rectF.right : event.getX());
        float currentY = (event.getY() < rectF.top) ? rectF.top : ((event.getY() > rectF.bottom) ? rectF.bottom : event.getY());
        if (activeHandle == HANDLE_START) {
            selection.moveStartHandle(currentX, currentY, moveThreshold);
        }
        if (activeHandle == HANDLE_END) {
            selection.moveEndHandle(currentX, currentY, moveThreshold);
        }
        // The listener receives the origin info and the handle code, not the current info.
        if (listener != null) {
            listener.onHandleMoved(selection.getOriginInfo(), activeHandle, event);
        }

    }

    /**
     * Places the handle point at the midpoint of the selection's left edge for the start handle,
     * or of its right edge for the end handle; for example, topLeft (10, 20) and bottomLeft (10,
     * 40) give (10, 30). Any other code leaves the point unchanged.
     */
    private void updateHandlePoint(AnnotHitInfo info, int handleIndex) {
        if (handlePoint == null) {
            return;
        }

        PointF top;
        PointF bottom;
        if (handleIndex == HANDLE_START) {
            top = info.topLeft;
            bottom = info.bottomLeft;
        } else if (handleIndex == HANDLE_END) {
            top = info.topRight;
            bottom = info.bottomRight;
        } else {
            return;
        }

        handlePoint.x = (top.x + bottom.x) / 2.0f;
        handlePoint.y = (top.y + bottom.y) / 2.0f;
    }

    private void dragSelection(MotionEvent originEvent, MotionEvent event, float dx, float dy) {
        // The incoming deltas are negated before clamping, so the selection moves opposite to the
        // given dx and dy.
        dx = -dx;
        dy = -dy;
        float[] offset = clampOffset(dx, dy);

        // A clamped offset of zero on both axes, for instance at a page edge, skips both the move
        // and the callback.
        if (FloatUtils.isEqual(offset[0], 0.0f) && FloatUtils.isEqual(offset[1], 0.0f)) {
            return;
        }
        selection.offset(offset[0], offset[1]);

        if (listener != null) {
            listener.onSelectionMoved(selection.getCurrentInfo(), event);
        }
    }

    /**
     * Does nothing once a drag or handle edit is active, so only the first move after a press
     * takes the copy; the dx and dy arguments are not used.
     */
    private void startEdit(MotionEvent originEvent, MotionEvent event, float dx, float dy) {
        if (isDragging() || isEditing()) {
            return;
        }

        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return;
        }
        selection.copyFrom(info);
        if (!isEditing()) {
            // The drag starts only if the original down point, not the current one, lies inside
            // the selection bounds.
            isEditStarted = isInsideSelection(originEvent.getX(), originEvent.getY());
        }
    }

    private boolean isInsideSelection(float x, float y) {
        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return false;
        }
        return info.getCurrentInfo().getBounds().contains(x, y);
    }

    /**
     * Returns an offset that keeps the selection inside the current page. Example: selection left
     * 5, page left 0, dx -10 becomes -5. Returns {0, 0} when there is no movement, no page info
     * or no page.
     */
    private float[] clampOffset(float dx, float dy) {
        DebugChecks.checkNotNull(selection);

        if (FloatUtils.isEqual(dx, 0.0f) && FloatUtils.isEqual(dy, 0.0f)) {
            return new float[2];
        }

        if (currentPageInfo == null) {
            return new float[2];
        }

        PDFRenderView pdfRenderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        int currentPageNum = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage();
        PageBounds pageBounds = AnnotationGeometry.getPageAt(pdfRenderView, currentPageNum);
        if (pageBounds == null) {
            return new float[2];
        }
        RectF activeSelection = selection.getCurrentInfo().getBounds();
        RectF rect = pageBounds.getPageRect();
        // Each axis is clamped on one side only, checking left before right and top before bottom,
        // so a selection wider or taller than the page is pinned to the page's left or top edge.
        if ((activeSelection.left + dx) < rect.left) {
            dx = rect.left - activeSelection.left;
        } else if ((activeSelection.right + dx) > rect.right) {
            dx = rect.right - activeSelection.right;
        }
        if ((activeSelection.top + dy) < rect.top) {
            dy = rect.top - activeSelection.top;
        } else if ((activeSelection.bottom + dy) > rect.bottom) {
            dy = rect.bottom - activeSelection.bottom;
        }
        return new float[]{dx, dy};
    }

    /**
     * Reports the origin info, clears the active handle and resets the working copy.
     */
    private void finishEdit() {
        if (listener != null) {
            listener.onEditEnd(selection.getOriginInfo());
        }
        activeHandle = HANDLE_NONE;
        selection.reset();
    }

    /**
     * Reports the origin info, resets the working copy and ends the drag.
     */
    private void finishDrag() {
        if (listener != null) {
            listener.onMoveEnd(selection.getOriginInfo());
        }
        selection.reset();
        isEditStarted = false;
    }


    /**
     * 是否命中选择框的起点或终点触点
     *
     * @return 返回handle的类型
     */
    public int hitTestHandle(float x, float y) {
        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return HANDLE_NONE;
        }
        AnnotHitInfo selection = info.getCurrentInfo();
        // The start handle is tested first, so a point within the radius of both handles counts as
        // the start handle.
        if (selection.isOnStartHandle(x, y, handleRadius)) {
            return HANDLE_START;
        } else if (selection.isOnEndHandle(x, y, handleRadius)) {
            return HANDLE_END;
        }
        return HANDLE_NONE;
    }

    public AnnotToolState getSelection() {
        return selection;
    }

    public void setListener(TouchCallback listener) {
        this.listener = listener;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.currentPageInfo = pageInfo;
    }

    /**
     * Pending flags are consumed before routing, and a handle edit takes precedence over a drag;
     * false means the event was not used. It also returns false early when a handle drag is
     * pending but no selection is drawn.
     */
    public boolean handleTouch(MotionEvent originEvent, MotionEvent event, float dx, float dy) {
        if (pendingPress) {
            pendingPress = false;

            startEdit(originEvent, event, dx, dy);
        }
        if (pendingHandleDrag) {
            pendingHandleDrag = false;

            AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
            if (info == null) {
                return false;
            }
            selection.copyFrom(info);
            // Hit-tests the original down point again, so activeHandle may end up as none if the
            // drawn selection changed since beginHandleDrag.
            activeHandle = hitTestHandle(originEvent.getX(), originEvent.getY());
        }

        if (isEditing()) {
            moveHandle(event);
            return true;
        }
        if (isEditStarted) {
            dragSelection(originEvent, event, dx, dy);
            return true;
        }
        return false;
    }

    /**
     * Returns null when no handle is active or pending. Otherwise the shared point object is
     * updated in place and returned, so callers that keep it should copy it.
     */
    public PointF getHandlePoint() {
        if (!isEditing() && pendingHandle == HANDLE_NONE) {
            return null;
        }

        // While a handle is active, the point follows the working copy; before that, it follows
        // the drawn selection for the pending handle.
        if (activeHandle == HANDLE_START || activeHandle == HANDLE_END) {
            updateHandlePoint(selection.getCurrentInfo(), activeHandle);
        } else if (pendingHandle != HANDLE_NONE) {
            AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
            if (info != null) {
                AnnotHitInfo hitInfo = info.getCurrentInfo();
                updateHandlePoint(hitInfo, pendingHandle);
            }
        }
        return handlePoint;
    }

    /**
     * Only records the hit handle; the selection is copied on the next handleTouch. Returns
     * whether a handle was hit.
     */
    public boolean beginHandleDrag(float x, float y) {
        pendingHandle = hitTestHandle(x, y);
        if (pendingHandle != HANDLE_NONE) {
            pendingHandleDrag = true;
            return true;
        }
        return false;
    }

    public boolean isEditing() {
        return activeHandle != HANDLE_NONE;
    }

    /**
     * A pending handle drag wins over a press. Otherwise it marks a press for handleTouch,
     * notifies the listener whenever a selection is drawn, and returns whether the point lies in
     * that selection.
     */
    public boolean onPress(float x, float y) {
        if (pendingHandle != HANDLE_NONE) {
            // See beginHandleDrag
            return true;
        }
        pendingPress = true;

        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info != null) {
            if (listener != null) {
                listener.onSelectionPressed();
            }
            AnnotHitInfo menuInfo = info.getCurrentInfo();

            return menuInfo.containsPoint(x, y);
        }
        return false;
    }

    public boolean isDragging() {
        return isEditStarted;
    }


    /**
     * Clears pending state and the handle point, then ends the gesture. A handle edit is reported
     * only if the selection changed; otherwise the handle is just dropped and the working copy is
     * not reset. An active drag is always reported. Always returns true.
     */
    public boolean reset() {
        pendingHandle = HANDLE_NONE;
        handlePoint.set(0, 0);
        pendingPress = false;
        pendingHandleDrag = false;

        if (isEditing() && selection.hasChanged()) {
            finishEdit();
        } else {
            activeHandle = HANDLE_NONE;
        }
        if (isEditStarted) {
            finishDrag();
        }
        return true;
    }

    public interface TouchCallback {
        /**
         * 小椭圆选框拖动时回调此方法
         */
        void onHandleMoved(AnnotHitInfo hitInfo, int dragType, MotionEvent event);

        /**
         * 选择框移动时回调
         */
        void onSelectionMoved(AnnotHitInfo hitInfo, MotionEvent event);

        /**
         * 选择框移动结束
         */
        void onMoveEnd(AnnotHitInfo selectInfo);

        /**
         * 触点拖动结束
         */
        void onEditEnd(AnnotHitInfo selectInfo);

        /**
         * 按下选择框
         */
        void onSelectionPressed();
    }
}
