/*
 * Last layer of the render view chain (Surface, then Logic, then NestedScrollingChild, then this
 * class), and it decides where each touch goes. Touches go to the controller views first. Only
 * when the controllers decline does the superclass dispatch run, which ends in onTouchEvent and
 * the mode's UiGesture. The view registers itself with ReaderModule when built. While attached to
 * a window, it listens for draw-window changes and pushes a new window size into DisplaySize and
 * RenderViewport. The choice made at the start of a gesture is kept in passTouchToSuper, so later
 * events of that gesture follow it.
 */
package cn.norvavio.pdf.reader.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.share.DisplaySize;
import cn.norvavio.pdf.share.util.DeviceUtils;

public class PDFRenderView extends PDFRenderView_NestedScrollingChild {

    private long lastEventTime = -1;
    private boolean touchedInController;
    /**
     * Set at ACTION_DOWN, and again at a second finger's down that the controllers do not claim,
     * to whether the controllers declined. Every later event of the gesture reaches the superclass
     * only while this is true.
     */
    private boolean passTouchToSuper;
    private boolean fastScrollBarShowing = false;

    private boolean disableTouch = false;

    public PDFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public PDFRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerListeners();
    }

    private void registerListeners() {
        ReaderModule.getInstance().attachView(this);
    }

    /**
     * The size listener is held only while the view is in a window, so the process-wide
     * DrawWindowManager does not keep a released view alive and a reattached view follows resizes
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DrawWindowManager.getInstance().addListener(sizeChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        DrawWindowManager.getInstance().removeListener(sizeChangeListener);
        super.onDetachedFromWindow();
    }


    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();
        boolean down = (action == MotionEvent.ACTION_DOWN);
        boolean pointerDown = action == MotionEvent.ACTION_POINTER_DOWN;
        boolean up = (action == MotionEvent.ACTION_UP);
        boolean cancel = (action == MotionEvent.ACTION_CANCEL);
        // Works on a copy so that moving the coordinates and rewriting the action never change the
        // caller's event. The copy is recycled before each return.
        MotionEvent copy = MotionEvent.obtain(event);

        // Moves the point into content coordinates for the controller hit test. For example, with
        // paddingTop 20 a raw y of 25 becomes 5.
        copy.offsetLocation(-getPaddingLeft(), -getPaddingTop());

        //如果是点下去 判断是否在 disableTouch
        if (down) {
            // A down that lands in the top padding or on the first content row (y <= 0 after the
            // shift) is refused. Returning false on a down means the view gets no more events of
            // that gesture.
            if (disableTouch || copy.getY() <= 0) {
                copy.recycle();
                return false;
            }
        }

        boolean hitController = false;

        if (ReaderContext.getInstance().isControllerTouchEnabled() &&
                getControllerViews() != null) {
            hitController = getControllerViews().onTouch(copy);
        }

        // The route is decided once per gesture. A later pointer-down that the controllers ignore
        // turns superclass delivery back on.
        if (down || (pointerDown && !hitController)) {
            passTouchToSuper = !hitController;
        }

        touchedInController = !cancel && !up && hitController;

        // Moves the copy back to view coordinates before the superclass dispatch, which expects
        // them.
        copy.offsetLocation(getPaddingLeft(), getPaddingTop());
        boolean dispatch = !hitController && passTouchToSuper ? super.dispatchTouchEvent(copy) : false;

        // The controllers took over partway through a gesture whose earlier events went to the
        // superclass. The superclass gets one ACTION_CANCEL so its gesture handling stops, and the
        // flag keeps any further events away from it.
        if (hitController && !down && passTouchToSuper) {
            passTouchToSuper = false;
            copy.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(copy);
        }

        copy.recycle();
        return hitController || dispatch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // uiGesture stays null until a mode has been set up through switchMode. Until then touches
        // are not consumed here.
        if (uiGesture != null) {
            return uiGesture.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Draws the render's content for the current viewport rect into a new RGB_565 bitmap the size
     * of the view. The background fill from onDraw is not included. Because createBitmap rejects a
     * zero size, the view must already be laid out.
     */
    public Bitmap getScreenshort() {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        this.drawContent(c, RenderViewport.getInstance().getRect());
        return bitmap;
    }

    /**
     * One array is reused for every call, so each caller gets the same instance and the next call
     * overwrites it.
     */
    private int[] locInWindow = new int[2];

    public int[] getLocInWindow() {
        this.getLocationInWindow(this.locInWindow);
        return this.locInWindow;
    }

    public boolean isFastScrollBarShowing() {
        return fastScrollBarShowing;
    }

    public void setFastScrollBarShowing(boolean show) {
        fastScrollBarShowing = show;
    }

    private DrawWindowListener sizeChangeListener = new DrawWindowListener() {

        @Override
        public void onDrawWindowChanged(final int id, RectF oldPosition, RectF newPosition) {

            // Acts only where the window can be resized. If the new draw-window size already
            // equals DisplaySize, it returns early and skips the relayout. Otherwise the float
            // sizes are truncated to int when they are stored.
            if (DeviceUtils.isWindowResizable()) {
                RectF size = DrawWindowManager.getInstance().getWindowRect();
                if (size.width() == DisplaySize.getWidth() && size.height() == DisplaySize.getHeight()) {
                    return;
                }
                DisplaySize.setWidth((int) size.width());
                DisplaySize.setHeight((int) size.height());

                // The viewport size is updated only when DisplaySize has flagged a pending update,
                // and the flag is cleared once the size is applied.
                if (DisplaySize.pendingUpdate) {
                    RenderViewport.getInstance().setSize(DisplaySize.getWidth(), DisplaySize.getHeight());
                    DisplaySize.pendingUpdate = false;
                }

                requestLayout();
            }
        }
    };
}
