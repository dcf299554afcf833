/*
 * Routes touch gestures to the currently selected annotation view, with special handling for
 * `FillWriterEditor` form fields and their drag handles. `onDown` starts a touch on the field and,
 * unless a handle was hit, posts a delayed message that fires `onLongPress` after 200 ms.
 * `onScroll` and `onUp` cancel that message. A long press sets `consumed`, so a later single tap
 * does not forward `onMove`. `canScroll` records a press that began mid-fling and makes the
 * following single tap return false until `onUp`.
 */
package cn.norvavio.pdf.reader.annotation;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.gesture.GestureCallback;

import java.lang.ref.WeakReference;

/**
 * 功能描述：表单点击的handler事件
 */
public class FormGestureHandler extends GestureCallback {

    /**
     * Set by `onLongPress` and cleared at each accepted `onDown`, so it covers only the current
     * gesture.
     */
    private boolean consumed;
    /**
     * Cleared when a press lands while the page is still scrolling, and restored in `onUp`.
     */
    private boolean canScroll = true;
    private WeakHandler handler = new WeakHandler(this);

    /**
     * 刷新UI
     */
    private void invalidateView() {
        ReaderLayoutManager.getInstance().getLayout().getRenderView().refresh();
    }

    //判断是否命中当前的表单域
    private boolean hitFieldPrimary(float x, float y) {
        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        if (!(view instanceof FillWriterEditor)) {
            return false;
        }
        // Hit-testing here goes through `dragHandle`, which is used while scrolling. The secondary
        // variant, used on press, calls `checkHandleHit` instead.
        return ((FillWriterEditor) view).dragHandle(x, y);
    }

    //判断是否命中当前的表单域
    private boolean hitFieldSecondary(float x, float y) {
        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        if (!(view instanceof FillWriterEditor)) {
            return false;
        }
        return ((FillWriterEditor) view).checkHandleHit(x, y);
    }

    @Override
    public boolean interceptScroll(MotionEvent firstMotionEvent, MotionEvent SecondMotionEvent, float distanceX, float distanceY) {
        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        if (view == null) {
            return false;
        }
        // Scrolls are taken from the page whenever the selection is being dragged or edited, or
        // when a form field's handle was hit.
        if (view.isDragging()) {
            return true;
        }
        if (view.isEditing()) {
            return true;
        }
        return view instanceof FillWriterEditor && ((FillWriterEditor) view).getHandleHit();
    }

    @Override
    public boolean onScroll(MotionEvent firstMotionEvent, MotionEvent event, float distanceX, float distanceY) {

        // Any movement cancels the pending synthetic long press posted by `onDown`.
        handler.removeCallbacksAndMessages(null);
        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        if (view != null && view.handleScroll(firstMotionEvent, event, distanceX, distanceY)) {
            invalidateView();
            return true;
        }
        boolean hit = hitFieldPrimary(event.getX(), event.getY());
        if (hit) {
            invalidateView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A press during an active scroll only stops it: it returns false before `consumed` is
        // reset or a long press is scheduled.
        if (ReaderLayoutManager.getInstance().getLayout().getRenderView().getScrollMgr().isScrolling()) {
            canScroll = false;
            return false;
        }

        consumed = false;
        if (!hitFieldSecondary(event.getX(), event.getY())) {
            // 未命中表单域时延迟按长按处理
            Message msg = handler.obtainMessage();
            // A copy is posted because Android may reuse the original event object after dispatch
            // returns.
            msg.obj = MotionEvent.obtain(event);
            // If neither `onScroll` nor `onUp` cancels it within 200 ms, `WeakHandler` calls
            // `onLongPress` with the copied event.
            handler.sendMessageDelayed(msg, 200);
        }

        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        // `beginTouch` runs only on form-field editors, and a redraw happens only when it reports
        // a change.
        if (view instanceof FillWriterEditor && view.beginTouch(event.getX(), event.getY())) {
            invalidateView();
        }

        return true;

    }

    @Override
    public boolean onLongPress(MotionEvent motionEvent) {
        // The callback passed to `canShowEditor` hides the soft keyboard. The press is marked
        // consumed only when `canShowEditor` returns true.
        if (AnnotationGeometry.canShowEditor(s -> SoftKeyboardUtil.hideSoftKeyboard(ShareApplication.getInstance()))) {
            consumed = true;
            AnnotationEditManager.getInstance().getTouchHandler().onMoveEnd(motionEvent.getX(), motionEvent.getY());
            AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
            if (view != null && view.beginHandleDrag(motionEvent.getX(), motionEvent.getY())) {
                invalidateView();
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTap(MotionEvent motionEvent) {
        // Taps that end a press which interrupted scrolling are ignored.
        if (!canScroll) {
            return false;
        }
        if (AnnotationGeometry.canShowEditor(s -> {
            if (!consumed) {
                AnnotationEditManager.getInstance().getTouchHandler().onMove(motionEvent.getX(), motionEvent.getY());

            }
        })) {
            // `onMove` is forwarded only if no long press handled this gesture.
            if (!consumed) {
                AnnotationEditManager.getInstance().getTouchHandler().onMove(motionEvent.getX(), motionEvent.getY());
            }
        }
        return true;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        canScroll = true;
        // Releasing the finger cancels any long press not yet fired, so presses shorter than 200
        // ms never trigger it.
        handler.removeCallbacksAndMessages(null);
        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        // Redraws happen only when `finishTouch` reports that the touch changed something.
        if (view != null && view.finishTouch()) {
            invalidateView();
            AnnotationGeometry.refreshRender();
        }

        return true;
    }

    private static class WeakHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding the gesture handler reachable.
         */
        private WeakReference<FormGestureHandler> owner;

        private WeakHandler(FormGestureHandler gestureHandler) {
            owner = new WeakReference<>(gestureHandler);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the owner has been collected, the queued long press is dropped.
            if (owner != null && owner.get() != null) {
                owner.get().onLongPress((MotionEvent) msg.obj);
            }
        }
    }
}
