/*
 * Drives drag selection of text. A touch-down once the document password check has passed, or the
 * first move past the touch slop, asks the markup controller for the characters under the finger
 * and starts a selection there. While the finger moves, the latest point is saved, the view
 * auto-scrolls near edges, and the inherited repeat loop extends the selection toward that point
 * every 30 ms. Lift or cancel stops the loop, hides the magnifier, and refreshes the view if a
 * selection was started.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.Point;
import android.view.MotionEvent;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.geometry.MotionEventUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class SelectController extends BaseInsertController {
    protected final static boolean debugEnabled = DebugConfig.DEBUG;
    /**
     * Markup controller that does the hit testing, anchoring and extending.
     */
    protected TextMarkupSelectionController handler = null;

    /**
     * Latest drag point, read by each onRepeat tick.
     */
    private Point downPoint = new Point();
    /**
     * Set when a selection starts and cleared once finishGesture has logged and refreshed.
     */
    private boolean finishPending = false;
    private boolean moved = false;
    private boolean selecting = false;
    private boolean thresholdReached = false;
    /**
     * Where the gesture began; both the slop check and the selection anchor use it.
     */
    private Point startPoint = new Point();
    private float lastX = 0;
    private float lastY = 0;

    public SelectController(int id, PDFRenderView_Logic logic) {
        super(id, logic);
        handler = new TextMarkupSelectionController();
    }

    private void setDownPoint(int x, int y) {
        downPoint.set(x, y);
    }

    private void moveHandle(int x, int y) {
        handler.setAnchor(startPoint);
        handler.extendSelection(x, y, true);
    }

    /**
     * Once the slop is exceeded, the result stays true until up or cancel clears it.
     */
    private boolean checkThreshold(float x, float y) {
        if (thresholdReached) return true;
        if (MotionEventUtils.isMoving(startPoint, x, y)) {
            thresholdReached = true;
        }
        return thresholdReached;
    }

    private void finishGesture() {
        cancelRepeat();
        updateNow();
        resetSelection();

        if (finishPending) {
            finishPending = false;
            logFinish();
            logic.refresh();
        }
    }

    private void resetSelection() {
        handler.hideMagnifier();
    }

    protected void startSelection(MotionEvent e, PageCharPosition[] positions, PDFAnnotation anno) {
        DataStates.getInstance().setActive(true);
        finishPending = true;
        handler.startInsert(positions, isAutoSelect());
        updateNow();
        setDownPoint((int) (e.getX()), (int) e.getY());
    }

    @Override
    public boolean isEnabled() {
        return !ReadModeStateMgr.getInstance().isStateFour() && super.isEnabled();
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        if (e != null && DocumentManager.getInstance().isPasswordChecked()) {
            beginSelection(e);
            return true;
        }
        return false;
    }

    /**
     * Receives the whole event stream despite its name. ACTION_DOWN only records the start point
     * and is not consumed; every other event passes through the gesture detector and is consumed.
     */
    @Override
    public boolean onTouchUp(MotionEvent e) {
        final int x = (int) e.getX();
        final int y = (int) e.getY();

        int masked = e.getActionMasked();
        if (masked == MotionEvent.ACTION_DOWN) {
            moved = false;
            thresholdReached = false;

            startPoint.set(x, y);
            return false;
        }

        gestureDetector.onTouchEvent(e);
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final float floatX = x;
                final float floatY = y;
                if (!checkThreshold(floatX, floatY)) break;

                if (!selecting) {
                    beginSelection(e);
                } else {
                    // Zero in both coordinates means not yet recorded, so the first move after a
                    // reset seeds them.
                    if (lastX == 0 && lastY == 0) {
                        lastX = floatX;
                        lastY = floatY;
                    }
                    moved = true;
                    autoScrollAt(floatX, floatY);
                    setDownPoint(x, y);
                    // Requests the repeat loop once the finger has moved more than 8 px from the
                    // last recorded point; scheduleRepeat ignores calls while one is pending, so
                    // later requests only update lastX and lastY.
                    if (Math.abs(floatX - lastX) > 8 || Math.abs(floatY - lastY) > 8) {
                        scheduleRepeatFast();
                        lastX = floatX;
                        lastY = floatY;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                thresholdReached = false;

                startPoint.set(0, 0);
                selecting = false;
                finishGesture();
                moved = false;
                lastX = 0;
                lastY = 0;
                break;
            }
        }
        return true; // always consume
    }

    /**
     * Returns false without changing state when the handler rejects the hit, so the next move
     * tries again.
     */
    protected boolean beginSelection(MotionEvent e) {
        PageCharPosition[] positions = handler.getCharPositionsAt(e.getX(), e.getY(), false);
        if (!handler.isValid(positions)) {
            return false;
        }
        selecting = true;
        startSelection(e, positions, null);
        return true;
    }

    @Override
    protected void onUpdate() {
        if (moved) {
        }
    }

    @Override
    public void onStop() {
        cancelRepeat();
        cancelThrottle();
        resetSelection();
    }

    /**
     * Each tick re-anchors at the gesture start and extends the selection to the latest drag
     * point.
     */
    @Override
    protected void onRepeat() {
        Point point = downPoint;
        moveHandle(point.x, point.y);
    }

    protected boolean isAutoSelect() {
        return false;
    }

    protected void logFinish() {
        if (debugEnabled) {
            AppLog.debug("BaseInsertController", "doFinishGesture ");
        }
    }

    public boolean isSelecting() {
        return selecting;
    }

}
