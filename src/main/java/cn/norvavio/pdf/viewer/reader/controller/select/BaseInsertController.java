/*
 * Turns screen points into character positions for whichever of three read modes is current,
 * scrolls the view when a drag nears a screen edge, and paces subclass work on the main thread.
 * Two posted tasks share its state. throttleUpdate runs onUpdate at most about every 30 ms and
 * defers the rest to throttleTask. scheduleRepeat starts repeatTask, which calls onRepeat every 30
 * ms until cancelRepeat. setActive gates activation on isEnabled, and reset cancels both tasks
 * before dropping logic and the detector.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.debug.DebugChecks;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.manager.touch.TouchHandler;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.text.selection.PageFlipSelection;
import cn.norvavio.pdf.viewer.reader.text.selection.PageLayoutSelection;
import cn.norvavio.pdf.viewer.reader.text.selection.RenderedPageSelection;

public abstract class BaseInsertController extends TouchHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * True from the first post of repeatTask until cancelRepeat removes it; repeatTask reposts
     * itself, so the flag stays set while it loops.
     */
    private boolean repeatPending;

    /**
     * Uptime of the latest throttleUpdate call; throttleTask waits until 30 ms have passed since
     * it.
     */
    private long lastEventTime;

    protected PDFRenderView_Logic logic;

    /**
     * Uptime of the last throttled onUpdate, used for the 30 ms immediate-run check.
     */
    private long lastRunTime;

    /**
     * True while throttleTask is queued, so at most one copy is posted.
     */
    private boolean scrollPending;

    protected GestureDetector gestureDetector;

    private int handleSize;
    private int edgeMargin;

    private boolean isActive = false;

    public BaseInsertController(int id, PDFRenderView_Logic logic) {
        super(id);
        this.logic = logic;
        gestureDetector = new GestureDetector(logic.getContext(), this);
        // Both sizes scale with density: at density 2, handleSize is 76 px and edgeMargin 16 px.
        handleSize = (int) (ScreenInfo.getDensity() * 38);
        edgeMargin = (int) (ScreenInfo.getDensity() * 8);
    }

    /**
     * Maps a screen point to the first character position hit in the current read mode, casting
     * the selection and base logic to that mode's types. It returns null when no page is under the
     * point, the hit test finds nothing, or none of the three modes is current.
     */
    protected PageCharPosition findSelectionAt(float x, float y, boolean isEndHandle) {
        PageCharPosition[] positions;
        PageCharPosition position = null;
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            PageInfo pageInfo = logic.getReadMgrExpand().getPageLayout().getPageAt(x, y);
            if (pageInfo == null) {
                return null;
            }
            float[] xy = logic.getReadMgrExpand().getPageLayout().toPageCoords(pageInfo, x, y);
            positions = ((PageLayoutSelection) logic.getSelection()).getTextSelector()
                    .hitTest(pageInfo.pageNumber, xy[0], xy[1], isEndHandle, false);
            if (positions == null) {
                return null;
            }
            position = positions[0];
        } else if (ReadModeStateMgr.getInstance().isModeTwo()) {
            positions = ((RenderedPageSelection) logic.getSelection()).getRenderSelector()
                    .hitTestPoints(x, y, isEndHandle, false);
            if (positions == null) {
                return null;
            }
            position = positions[0];
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            // In this mode only the current page is tested, whatever page lies under the point.
            final PageFlipCache controller = (PageFlipCache) logic.getBaseLogic();
            PageCacheEntry cacheEntry = controller.getCurrentPage();
            DebugChecks.checkNotNull(cacheEntry);

            float[] xy = controller.toPageCoords(cacheEntry, x, y);
            positions = ((PageFlipSelection) logic.getSelection()).getTextSelector()
                    .hitTest(cacheEntry.pageNumber, xy[0], xy[1], isEndHandle, false);
            if (positions == null) {
                return null;
            }
            position = positions[0];
        }
        return position;
    }

    /**
     * Runs only in mode one and only when the point lies on the selection's page. Each axis gets a
     * step of edgeMargin when the point is within handleSize of an edge; bottom is checked before
     * top, right before left. Example: density 2, screen height 1920, y 1860 gives 1860 + 76 >
     * 1920, so dy is 16 and scrollBy gets (0, -16).
     */
    protected void autoScrollAt(float screenX, float screenY) {
        if (!ReadModeStateMgr.getInstance().isModeOne()) return;

        PageBounds pageBounds = logic.getReadMgrExpand().getPageLayout().getPageAt(screenX, screenY);
        if (pageBounds == null) return;
        if (logic.getSelection().getPageNum() != pageBounds.pageNumber) return;

        final RectF screenRect = new RectF(0, 0, ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight());

        int dy = 0;
        int dx = 0;
        if ((screenY + handleSize) > screenRect.bottom) {
            dy = edgeMargin;
        } else if (screenY - handleSize < screenRect.top) {
            dy = -edgeMargin;
        }

        if ((screenX + handleSize) > screenRect.right) {
            dx = edgeMargin;
        } else if (screenX - handleSize < screenRect.left) {
            dx = -edgeMargin;
        }

        if (dx != 0 || dy != 0) {
            logic.getScrollMgr().scrollBy(-dx, -dy, false);
        }
    }

    @Override
    public void draw(Canvas canvas, Rect clipRect) {
    }

    protected abstract void onUpdate();

    public abstract void onStop();

    /**
     * Deactivation always succeeds; activation needs isEnabled. onActiveChanged fires only on an
     * actual change, so repeated calls with the same value do nothing.
     */
    @Override
    public void setActive(boolean active) {
        final boolean current = isActive;
        if (!active) {
            isActive = false;
        } else if (isEnabled()) {
            isActive = true;
        }
        if (current != isActive) {
            onActiveChanged(isActive);
        }
    }

    @Override
    public boolean isEnabled() {
        // Enabled only while the shared data state reports not ready.
        return !DataStates.getInstance().isReady();
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        return false;
    }

    /**
     * Cancels both posted tasks and pushes a synthetic ACTION_CANCEL through the detector before
     * dropping logic and the detector; after this the controller can no longer hit-test or handle
     * gestures.
     */
    @Override
    public void reset() {
        cancelRepeat();
        cancelThrottle();
        if (gestureDetector != null) {
            MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            gestureDetector.onTouchEvent(event);
            event.recycle();
        }
        logic = null;
        gestureDetector = null;
    }

    /**
     * Ignored while a repeat is already pending, so the first delay wins.
     */
    protected final void scheduleRepeat(int delayMillis) {
        if (!repeatPending) {
            MainThreadHandler.getInstance().postDelayed(repeatTask, delayMillis);
            repeatPending = true;
        }
    }

    /**
     * Activation refreshes at once through onUpdate; deactivation stops the repeat loop but leaves
     * any throttled update queued.
     */
    protected void onActiveChanged(boolean active) {
        if (active) {
            onUpdate();
        } else {
            cancelRepeat();
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        return false;
    }

    /**
     * Runs onUpdate at once only when always is true and 30 ms have passed since the last run;
     * otherwise it posts throttleTask if none is queued. Example: with the last run at 100, calls
     * at 125 and 150 post one task for 155. That task sees only 5 ms since 150, reposts for 25 ms,
     * and runs onUpdate at 180.
     */
    public final void throttleUpdate(boolean always) {
        final long now = SystemClock.uptimeMillis();
        lastEventTime = now;

        boolean immediateOk = always && (now - lastRunTime) >= 30;
        if (immediateOk) {
            onUpdate();
            lastRunTime = now;
            return;
        }

        if (!scrollPending) {
            MainThreadHandler.getInstance().postDelayed(throttleTask, 30);
            scrollPending = true;
        }
    }

    @Override
    public boolean isVisible() {
        return isActive;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Delays onUpdate until events have paused for 30 ms, reposting for the remaining time while
     * they keep arriving, then clears scrollPending.
     */
    private Runnable throttleTask = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long diff = now - lastEventTime;

            if (diff < 30) {
                MainThreadHandler.getInstance().postDelayed(this, 30 - diff);
                return;
            }

            onUpdate();

            lastRunTime = now;
            scrollPending = false;
        }
    };

    /**
     * Has no stop condition of its own; only cancelRepeat ends the loop.
     */
    private Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            onRepeat();
            MainThreadHandler.getInstance().postDelayed(this, 30);
        }
    };

    /**
     * Both cancel methods do nothing when no task is pending, and they clear their flag so later
     * schedules can post again.
     */
    public final void cancelThrottle() {
        if (scrollPending) {
            MainThreadHandler.getInstance().removeCallback(throttleTask);
            scrollPending = false;
        }
    }

    protected final void cancelRepeat() {
        if (repeatPending) {
            MainThreadHandler.getInstance().removeCallback(repeatTask);
            repeatPending = false;
        }
    }

    /**
     * Still defers to throttleTask if onUpdate ran less than 30 ms ago.
     */
    public final void updateNow() {
        throttleUpdate(true);
    }

    protected final void scheduleRepeatFast() {
        scheduleRepeat(30);
    }

    protected abstract void onRepeat();
}
