/*
 * Keeps the reader's shared UI state (mode and several flags) in a singleton, together with lists
 * of Runnables keyed by FUNC_ ids. The add and remove methods edit those lists. Setters and notify
 * methods dispatch a list by posting each Runnable to a main-looper Handler, so the Runnables run
 * later on the main thread rather than inside the caller. Mode changes map the mode being left and
 * the mode being entered to the resize, close or quit lists. onRelease cancels pending posts and
 * drops the singleton.
 */
package cn.norvavio.pdf.viewer.datacenter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.scrollmemory.ScrollMemory;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;
import cn.norvavio.pdf.viewer.reader.settings.ReaderSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataStates extends BaseComponent {

    private static DataStates sInstance;
    /**
     * Tied to the main looper, so every dispatched Runnable runs on the main thread whatever
     * thread dispatched it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by setActive for one second to drop further active changes.
     */
    private AtomicBoolean throttling = new AtomicBoolean(false);

    private static final int FUNC_BASE = 0;
    private static final int FUNC_LAYOUT = 2;
    private static final int FUNC_PRINT = 3;
    private static final int FUNC_RESIZE = 5;
    private static final int FUNC_INVALIDATE = 6;
    private static final int FUNC_REFRESH = 7;
    private static final int FUNC_REDRAW = 8;
    private static final int FUNC_CLOSE = 9;
    private static final int FUNC_QUIT = 10;
    private static final int FUNC_MODE = 11;

    /**
     * SOURCE retention: marks int parameters meant to hold FUNC_ ids, and is not kept in class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Function {
    }

    /**
     * One list per FUNC_ id, created on first add. Every access locks this array.
     */
    private final SparseArray<List<Runnable>> callbacks = new SparseArray<>();

    private boolean
            active = false,
            enabled = true,
            ready = false,
            busy = false,
            selected,
            editing,
            locked,
            compact;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_FREE = 2;
    public static final int MODE_PRESENTATION = 3;

    private int mode = MODE_NORMAL;

    /**
     * Filled lazily by getConfig.
     */
    private ScrollData config = null;

    private boolean firstRun = true;

    private void dispatchModeChanged() {
        dispatchCallbacks(FUNC_MODE);
    }

    // A negative priority appends the runnable, otherwise it is inserted at that index.
    private final void addCallback(@Function int func, int priority, Runnable runnable) {
        synchronized (callbacks) {
            List<Runnable> container = callbacks.get(func);
            if (null == container) {
                container = new ArrayList<>();
                callbacks.put(func, container);
            }
            // A non-negative priority must be between 0 and the list size. ArrayList.add(int, E)
            // throws otherwise; for example, index 5 on a list of 2 fails. A lower index is posted
            // earlier.
            if (priority < 0) {
                container.add(runnable);
            } else {
                container.add(priority, runnable);
            }
        }
    }

    private final void removeCallback(@Function int func, Runnable runnable) {
        synchronized (callbacks) {
            List<Runnable> container = callbacks.get(func);
            if (null == container || container.isEmpty() || !container.contains(runnable)) {
                return;
            }
            // Only the first matching entry is removed, and a post of it that is still pending is
            // cancelled too.
            if (container.remove(runnable)) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Normal mode has no list of its own.
     */
    private void dispatchStateChange(int mode) {
        switch (mode) {
            case MODE_SINGLE:
                dispatchCallbacks(FUNC_RESIZE);
                break;
            case MODE_FREE:
                dispatchCallbacks(FUNC_CLOSE);
                break;
            case MODE_PRESENTATION:
                dispatchCallbacks(FUNC_QUIT);
                break;
            default:
                break;
        }
    }

    private final void dispatchCallbacks(@Function int func) {
        synchronized (callbacks) {
            List<Runnable> container = callbacks.get(func);
            if (null != container && !container.isEmpty()) {
                for (Runnable r : container) {
                    // Cancelling a pending copy before posting means that dispatching twice before
                    // the queue runs still runs each Runnable once.
                    handler.removeCallbacks(r);
                    handler.post(r);
                }
            }
        }
    }

    private void clearCallbacks(@Function int func) {
        synchronized (callbacks) {
            List<Runnable> container = callbacks.get(func);
            if (null != container && !container.isEmpty()) {
                // Runnables already posted by an earlier dispatch are not cancelled.
                container.clear();
            }
        }
    }

    public static synchronized DataStates getInstance() {
        if (null == sInstance) {
            sInstance = new DataStates();
        }
        return sInstance;
    }

    // Notifies the callbacks of both the mode being left and the mode being entered.
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        int from = this.mode;
        // The mode is assigned before dispatching, so posted Runnables see the new mode. For
        // example, going from single to free posts the resize list, then the close list.
        this.mode = mode;
        dispatchStateChange(from);
        dispatchStateChange(mode);
    }

    /**
     * The key is the list index, and -1 appends (see addGlobalTask).
     */
    public void addTask(int key, Runnable r) {
        addCallback(FUNC_BASE, key, r);
    }

    public void addRefreshTask(Runnable r) {
        addCallback(FUNC_REFRESH, -1, r);
    }

    public void changeMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        // Only a change from normal mode goes through setMode. From any other mode, the new mode
        // is assigned and just the FUNC_MODE list is posted; for example, single to normal posts
        // no resize tasks.
        switch (this.mode) {
            case MODE_NORMAL:
                setMode(mode);
                break;
            default:
                this.mode = mode;
                dispatchModeChanged();
                break;
        }
    }

    public void addResizeTask(Runnable r) {
        addCallback(FUNC_RESIZE, -1, r);
    }

    public void ignoreTag(String tag) {

    }

    public void addScrollTask(Runnable r) {
        addCallback(FUNC_REDRAW, -1, r);
    }

    public void notifyScrollIfNeeded(boolean lazy) {
        // Only a true argument posts the scroll list.
        if (!lazy) {
            return;
        }
        dispatchCallbacks(FUNC_REDRAW);
    }

    public void addCloseTask(Runnable r) {
        addCallback(FUNC_CLOSE, -1, r);
    }

    public void setEditing(boolean editing) {
        // Posts the refresh list on every call, even when the value does not change, unlike
        // setSelected and setLocked.
        this.editing = editing;
        dispatchCallbacks(FUNC_REFRESH);
    }

    @Override
    protected void onRelease() {
        // Cancels every pending post on this handler; the lists go away with the instance.
        handler.removeCallbacksAndMessages(null);
        sInstance = null;
    }

    public void addGlobalTask(Runnable runnable) {
        addTask(-1, runnable);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addZoomTask(Runnable r) {
        addCallback(FUNC_INVALIDATE, -1, r);
    }

    public void setLocked(boolean locked) {
        if (this.locked != locked) {
            this.locked = locked;
            // A lock change posts the zoom tasks.
            dispatchCallbacks(FUNC_INVALIDATE);
        }
    }

    public void notifyLayoutChanged() {
        dispatchCallbacks(FUNC_LAYOUT);
    }

    public void addExitTask(Runnable runnable) {
        addCallback(FUNC_QUIT, -1, runnable);
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            dispatchCallbacks(FUNC_REFRESH);
        }
    }

    public int getMode() {
        return mode;
    }

    public void addPrintTask(Runnable r) {
        addCallback(FUNC_PRINT, -1, r);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public ReaderSettings getReaderManager() {
        return ReaderSettings.create();
    }

    public void addLayoutTask(Runnable layoutTask) {
        // Uses the same list as addRefreshTask, so layout tasks also run on setEditing and
        // setSelected.
        addCallback(FUNC_REFRESH, -1, layoutTask);
    }

    /**
     * Updates the active state and notifies the base callbacks.
     *
     * @param active Active or not.
     */
    public void setActive(boolean active) {
        // A disabled state, an open throttle window or an unchanged value all return without
        // dispatching.
        if (!enabled || throttling.get() || this.active == active) {
            return;
        }
        // Ignore invoking too frequently.
        throttling.set(true);
        // A change made inside the one-second window is dropped, not deferred. For example,
        // setActive(true) followed by setActive(false) 500 ms later leaves active true.
        this.active = active;
        dispatchCallbacks(FUNC_BASE);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                throttling.set(false);
            }
        }, 1000);
    }

    public void removeLayoutTask(Runnable layoutTask) {
        removeCallback(FUNC_REFRESH, layoutTask);
    }

    public boolean isEditing() {
        return editing;
    }

    public void removeScrollTask(Runnable scrollTask) {
        removeCallback(FUNC_REDRAW, scrollTask);
    }

    public boolean isSingleMode() {
        return mode == MODE_SINGLE;
    }

    public void removeGlobalTask(Runnable runnable) {
        removeCallback(FUNC_BASE, runnable);
    }

    public boolean isBusy() {
        return busy;
    }

    public void removeZoomTask(Runnable runnable) {
        removeCallback(FUNC_INVALIDATE, runnable);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void removeRefreshTask(Runnable runnable) {
        removeCallback(FUNC_REFRESH, runnable);
    }

    public boolean isLocked() {
        return locked;
    }

    public void removeCloseTask(Runnable runnable) {
        removeCallback(FUNC_CLOSE, runnable);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReflowing() {
        // Asks getReaderManager for fresh settings on each call.
        return getReaderManager().getLayoutMode() == 16;
    }

    public boolean isPresentation() {
        return mode == MODE_PRESENTATION;
    }

    public ScrollData getConfig() {
        if (null == config) {
            // Loaded from ScrollMemory for the document's original path. A null result is not
            // cached, so the next call tries to load again.
            config = ScrollMemory.load(DocumentManager.getInstance().getOriginalPath());
        }
        return config;
    }

    public void clearResizeTasks() {
        clearCallbacks(FUNC_RESIZE);
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void markFirstRunDone() {
        // One-way: nothing shown sets it back to true.
        firstRun = false;
    }

    public void notifyDismissed() {
        // Posts the same close list that entering or leaving free mode posts.
        dispatchCallbacks(FUNC_CLOSE);
    }

}
