/*
 * The reader's render view at the top of its class chain. It decides which touch events reach the
 * read-mode controllers and which fall through to the view's own gesture handling, and it resizes
 * the screen model when the draw window changes. Touches first go to the controller dispatcher in
 * content coordinates. Only gestures the dispatcher declines are passed to
 * super.dispatchTouchEvent, which ends in onTouchEvent and the gesture dispatcher. A pass-through
 * flag remembers that choice across the events of one gesture. The constructors register a
 * draw-window listener with the DrawWindowManager singleton.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.viewer.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.manager.PdfTouchDispatcher;

public class PDFRenderView extends PDFRenderView_NestedScrollingChild {
    private boolean fastScrollBarShowing = false;
    private boolean disableTouch = false;
    private boolean touchPassThrough;
    private int[] locationBuffer = new int[2];

    public boolean isFastScrollBarShowing() {
        return fastScrollBarShowing;
    }

    /**
     * Returns the same buffer on every call, overwritten each time, so callers that keep the
     * location must copy it.
     */
    public int[] getLocInWindow() {
        getLocationInWindow(locationBuffer);
        return locationBuffer;
    }

    public PDFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerDrawWindowListener();
    }

    public PDFRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerDrawWindowListener();
    }

    private void registerDrawWindowListener() {
        DrawWindowManager.getInstance().addListener(drawWindowListener);
    }

    /**
     * Requires a laid-out view, because Bitmap.createBitmap rejects zero width or height. RGB_565
     * drops alpha, and the content is drawn into the renderer's clip taken from ReaderEnv.
     */
    public Bitmap getScreenshort() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        ReaderEnv env = ReaderEnv.getInstance();
        drawContent(canvas, env.getRenderRect());
        return bitmap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean isStartEvent = action == MotionEvent.ACTION_DOWN;
        boolean isMultiStartEvent = action == MotionEvent.ACTION_POINTER_DOWN;
        boolean consumed = false;
        boolean handled = true;

        // offset the event
        MotionEvent eventDispatch = MotionEvent.obtain(event);
        eventDispatch.offsetLocation(-getPaddingLeft(), -getPaddingTop());

        // Rejecting ACTION_DOWN, when touch is disabled or the touch lands at or above the top
        // padding edge, makes Android withhold the rest of that gesture from this view.
        if (isStartEvent && (disableTouch || eventDispatch.getY() <= 0.0F)) {
            eventDispatch.recycle();
            return false;
        }

        PdfTouchDispatcher touchDispatcher = getControllerViews();

        if (touchDispatcher != null) {
            handled = touchDispatcher.onTouchUp(eventDispatch);
        } else {
            handled = false;
        }

        // keep processing down events caused by non-main finger touch
        if (isStartEvent || (isMultiStartEvent && !handled)) {
            // Only a first-finger down, or an extra finger the dispatcher declined, resets the
            // flag. A down handled mid-gesture keeps the existing pass-through choice.
            touchPassThrough = !handled;
        }

        // Undoes the padding offset so super receives the original coordinates.
        eventDispatch.offsetLocation(getPaddingLeft(), getPaddingTop());

        if (!handled && touchPassThrough) {
            consumed = super.dispatchTouchEvent(eventDispatch);
        }

        // When the dispatcher takes over a gesture that was passing through, super gets one
        // ACTION_CANCEL and the flag is cleared. For example, a DOWN is declined, then a MOVE is
        // handled: the gesture dispatcher is cancelled and later MOVEs reach only the controller.
        if (handled && !isStartEvent && touchPassThrough) {
            touchPassThrough = false;
            // tell scroll holders the event will not be processed, execute their handling
            eventDispatch.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(eventDispatch);
        }

        eventDispatch.recycle();

        return handled || consumed;
    }

    /**
     * Acts only on Nougat or later, and only when the draw rectangle's size differs from
     * ScreenInfo. The new size is truncated to int. ReaderEnv is re-initialised once per
     * forceLayout request, because the flag is cleared straight after.
     */
    private DrawWindowListener drawWindowListener = new DrawWindowListener() {
        @Override
        public void onDrawWindowChanged(int page, RectF oldRect, RectF newRect) {
            if (!DeviceUtils.isAtLeastNougat()) {
                return;
            }
            RectF rect = DrawWindowManager.getInstance().getDrawRect();
            if (rect.width() == ScreenInfo.getScreenWidth() && rect.height() == ScreenInfo.getScreenHeight()) {
                return;
            }

            ScreenInfo.setScreenWidth((int) rect.width());
            ScreenInfo.setScreenHeight((int) rect.height());
            if (ScreenInfo.forceLayout) {
                ReaderEnv.getInstance().initScreenSize(ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight());
                // Reset flag.
                ScreenInfo.forceLayout = false;
            }
            PDFRenderView.this.requestLayout();
        }
    };

    /**
     * Returns false when no read mode has built a gesture dispatcher, so the event goes
     * unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GestureDispatcher gestureDispatch = getGestureDispatch();
        return gestureDispatch != null ? gestureDispatch.dispatchTouchEvent(event) : false;
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    public void setFastScrollBarShowing(boolean showing) {
        this.fastScrollBarShowing = showing;
    }


}
