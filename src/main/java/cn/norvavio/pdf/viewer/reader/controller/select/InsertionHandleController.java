/*
 * Draws the two selection handles and lets the user drag them. The constructor picks a handle
 * implementation for read mode 1, 2 or 4; in other modes none is created. onUpdate places
 * startPoint and endPoint from the handle rectangles, but not while a finger holds a handle.
 * onTouchUp processes every touch action: on down it picks the nearer handle and records the
 * finger's offset from it, on move it tracks the finger and schedules repeats, and on up or cancel
 * it clears the drag. Each repeat turns the handle point back into a text point, shows the
 * magnifier once a 500 ms delay has passed, and moves the selection's start or end.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.PageSelectionHandle;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.SelectionHandle;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.SimpleSelectionHandle;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.ZoomSelectionHandle;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;

public class InsertionHandleController extends BaseInsertController {
    private final Point magnifierPoint = new Point();
    protected final Point startPoint = new Point();
    protected final Point endPoint = new Point();
    protected boolean touchHit;
    protected boolean selectingStart;
    /**
     * A value of -1 means no delay is pending. Otherwise this holds the wall-clock time before
     * which the magnifier stays hidden.
     */
    protected long magnifierDeadline = -1;
    private InsertionMagnifier magnifier;
    private boolean enabled = true;
    private int offsetX;
    private int offsetY;
    private SelectionHandle.HandleCallback selectionListener = new SelectionHandle.HandleCallback() {
        @Override
        public void onUpdate() {
            updateNow();
        }
    };
    private SelectionHandle handleController;
    /**
     * Side of the square touch area around each handle, in pixels. For example, density 2 on a
     * phone gives 64 px, so a touch counts within 32 px of a handle on each axis.
     */
    private int touchBoxSize = (int) (ScreenInfo.getDensity() * (ScreenInfo.isPhone() ? 32 : 40));

    public InsertionHandleController(int pointerId, PDFRenderView_Logic logic) {
        super(pointerId, logic);

        if (ReadModeStateMgr.getInstance().getCurrentMode() == 1) {
            handleController = new PageSelectionHandle(this.logic, selectionListener);
        } else if (ReadModeStateMgr.getInstance().getCurrentMode() == 2) {
            handleController = new SimpleSelectionHandle(this.logic, selectionListener);
        } else if (ReadModeStateMgr.getInstance().getCurrentMode() == 4) {
            handleController = new ZoomSelectionHandle(this.logic, selectionListener);
        }
    }

    /**
     * While the down-press delay is still running, the magnifier is dismissed. After it, the
     * magnifier is created on first use and shown, and the deadline is reset to -1 so that later
     * repeats show it at once.
     */
    private void updateMagnifierAt(Point point) {
        if (magnifierDeadline >= 0 && magnifierDeadline > System.currentTimeMillis()) {
            if (magnifier != null) {
                magnifier.dismiss();
            }
        } else {
            if (magnifier == null) {
                magnifier = new InsertionMagnifier(logic);
            }
            magnifier.show(point.x, point.y, selectingStart);
            magnifierDeadline = -1;
        }

        SelectionController selection = logic.getSelection();
        if (selection == null) {
            return;
        }
        PageCharPosition current = findSelectionAt(point.x, point.y, true);
        if (current == null) {
            return;
        }

        // The moved end is clamped so the ends never cross. A start that is not before the end
        // snaps to the end, and an end that is not after the start snaps to the start. The update
        // is skipped when isValidRange rejects the pair.
        if (selectingStart) {
            if (selection.isValidRange(current, selection.getEnd())) {
                if (!selection.isBefore(current, selection.getEnd())) {
                    current = selection.getEnd();
                }
                selection.setStart(current);
            }
        } else {
            if (selection.isValidRange(selection.getStart(), current)) {
                if (!selection.isAfter(current, selection.getStart())) {
                    current = selection.getStart();
                }
                selection.setEnd(current);
            }
        }
    }

    /**
     * 判断触摸事件是否在start或end的区域内
     */
    private boolean isNearHandle(int x,
                                 int y,
                                 Point point,
                                 boolean isStart) {
        // The check uses a square box rather than a circle, so a touch counts as near when it lies
        // within half of touchBoxSize on both axes.
        int ox = Math.abs(x - point.x);
        int oy = Math.abs(y - point.y);
        return ox <= touchBoxSize / 2 && oy <= touchBoxSize / 2;
    }

    /**
     * Places a handle's touch point. The start handle sits at the rectangle's left edge; the end
     * handle sits at its right edge plus the handle width. Both sit below the rectangle's bottom
     * by half the touch box plus the handle offset, minus 2 px. The drag offsets are cleared
     * first.
     */
    private void updateHandle(boolean isStartHandle) {
        if (logic.getSelection() == null) {
            return;
        }
        if (handleController == null) {
            return;
        }
        offsetX = offsetY = 0;
        RectF rect = handleController.getRect(isStartHandle);
        int[] offsets = getHandleOffset(isStartHandle);
        int x = (int) (isStartHandle ? rect.left : offsets[0] + rect.right);
        int y = (int) (rect.bottom + offsets[1] - 2);
        setHandlePoint(x, y, isStartHandle);
    }

    private int[] getHandleOffset(boolean start) {
        // Returns {x, y}: x is 0 for the start handle and the handle width for the end handle; y
        // is half the touch box plus the handle's own offset. updateHandle adds these values and
        // onRepeat subtracts them again.
        int handleOffset = touchBoxSize / 2 + handleController.getHandleOffset();
        return new int[]{
                start ? 0 : handleController.getHandleWidth(), handleOffset
        };
    }

    protected void setHandlePoint(int x, int y, boolean start) {
        (start ? startPoint : endPoint).set(x, y);
    }

    @Override
    public void draw(Canvas canvas, Rect visibleRect) {
        if (!enabled) {
            return;
        }
        handleController.draw(canvas, visibleRect);
    }

    @Override
    public boolean isEnabled() {
        if (AnnotationManager.getInstance().isTextMode() || ReadModeStateMgr.getInstance().isStateFour()) {
            return false;
        }
        return true;
    }

    public boolean isTouchOnHandle(int x, int y) {
        return isNearHandle(x, y, startPoint, true) || isNearHandle(x, y, endPoint, false);
    }

    /**
     * When the touch lies inside both handle boxes, the straight-line distances decide. For
     * example, start deltas (3, 4) give 5 and end deltas (6, 8) give 10, so the start wins; a tie
     * goes to the end. Inside only one box, the result is whether that box is the start's.
     */
    protected boolean isNearerToStart(int x,
                                      int y,
                                      Point start,
                                      Point end) {
        int startx = Math.abs(x - start.x);
        int starty = Math.abs(y - start.y);

        int endx = Math.abs(x - end.x);
        int endy = Math.abs(y - end.y);

        boolean near2Start = startx <= touchBoxSize / 2 && starty <= touchBoxSize / 2;
        boolean near2End = endx <= touchBoxSize / 2 && endy <= touchBoxSize / 2;

        if (near2Start && near2End) {
            return Math.sqrt(startx * startx + starty * starty) < Math.sqrt(endx * endx + endy * endy);
        } else {
            return near2Start;
        }
    }


    @Override
    public void reset() {
        // The handle implementation is detached and dropped here, so updateHandle returns early
        // until a new controller is built.
        hideMagnifier();
        magnifier = null;
        if (handleController != null) {
            handleController.detach();
            handleController = null;
        }
        super.reset();
    }

    /**
     * get the touch offset when users press the point.
     */
    protected void recordTouchOffset(int x, int y) {
        // Must run before setHandlePoint on touch-down, because it reads the handle's old position
        // to get the finger's offset from it.
        Point p = selectingStart ? startPoint : endPoint;
        offsetX = p.x - x;
        offsetY = p.y - y;
    }

    @Override
    protected void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        if (!active) {
            logic.closeSelectionIfShowing();

            hideMagnifier();
            showMenu();
        }
        logic.refresh();
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Masking with 0xFF drops the pointer-index bits, so multi-pointer events map to their
        // basic action.
        switch (event.getAction() & 0xFF) {
            case android.view.MotionEvent.ACTION_DOWN: {
                touchHit = isTouchOnHandle(x, y);
                // A down that misses both handles returns false without reaching the gesture
                // detector, so other controllers can take the touch.
                if (!touchHit) {
                    return false;
                }

                showMenu();
                // select the nearest handle
                selectingStart = isNearerToStart(x, y, startPoint, endPoint);
                recordTouchOffset(x, y);
                setHandlePoint(x, y, selectingStart);
                // Delays the magnifier by 500 ms, so a short tap on a handle never shows it.
                magnifierDeadline = System.currentTimeMillis() + 500;
                break;
            }
            case android.view.MotionEvent.ACTION_MOVE: {
                autoScrollAt(x, y);
                setHandlePoint(x, y, selectingStart);
                scheduleRepeatFast();
                break;
            }
            case android.view.MotionEvent.ACTION_CANCEL:
            case android.view.MotionEvent.ACTION_UP: {
                hideMenu();
                // touchHit is cleared before updateNow so that onUpdate snaps both handles back to
                // the selection's real rectangles.
                touchHit = false;
                hideMagnifier();
                cancelRepeat();
                updateNow();
                break;
            }
            default: {
                break;
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onUpdate() {
        if (touchHit) {
            return;
        }
        updateHandle(true);
        updateHandle(false);
    }

    public void setDrawEnabled(boolean active) {
        this.enabled = active;
    }

    @Override
    public void onStop() {
        cancelRepeat();
        cancelThrottle();
        hideMagnifier();
    }

    @Override
    protected void onRepeat() {
        // Reverses updateHandle's placement. For example, with an end rectangle whose right edge
        // is 100 and bottom is 200, handle width 20, touch box 64 and handle offset 10, the handle
        // point is (120, 240). A touch at (125, 245) records an offset of (-5, -5), which gives
        // 125 - 5 - 20 = 100 and 245 - 5 - 42 = 198.
        Point p = selectingStart ? startPoint : endPoint;
        int[] handleOffset = getHandleOffset(selectingStart);

        int x = p.x + offsetX - handleOffset[0];
        int y = p.y + offsetY - handleOffset[1];

        magnifierPoint.set(x, y);
        updateMagnifierAt(magnifierPoint);
    }

    protected void hideMagnifier() {
        if (magnifier != null && magnifier.isShowing()) {
            magnifier.dismiss();
        }
    }

    protected void showMenu() {
        // Passing null asks the menu to handle the current selection rather than new hit
        // parameters.
        logic.getMenuUtil().handleSelection(null);
    }

    protected void hideMenu() {
        logic.getMenuUtil().reset();
    }
}
