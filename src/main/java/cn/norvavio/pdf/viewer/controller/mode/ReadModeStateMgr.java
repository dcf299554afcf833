/*
 * Process-wide manager for two independent ints, a reading mode and a reading state, each kept
 * with its previous value and reported to its own listener list. Callers go through setModeAndRun,
 * directly or via setMode, setModeAndState or switchMode: it updates the state first, then, only
 * if the mode differs, applyMode tells mode listeners before and after the switch and asks the
 * render logic to update decorations and either jump to a target view state or animate the page
 * turn. The single instance lives until onRelease drops it.
 */
package cn.norvavio.pdf.viewer.controller.mode;

import android.util.SparseArray;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.link.ModeStateListener;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.state.ViewState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReadModeStateMgr extends BaseComponent implements ModeStateListener {
    private static ReadModeStateMgr instance;
    /**
     * Set by the first setModeAndRun call; the mode is never 0 after normalization, so it is set
     * only once per instance.
     */
    private int firstMode = 0;
    private int currentMode = 0;
    private int previousMode = 0;
    private int currentState = 0; //和currentMode是两个不同的维度，搞清楚
    private int previousState = 0; //保存前一个状态
    /**
     * Copy-on-write lists let a listener add or remove itself inside a callback, since each loop
     * walks a snapshot.
     */
    private CopyOnWriteArrayList<ReadModeListener> modeListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ReadStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private SparseArray<ModeStateListener> stateCallbacks = new SparseArray<>(3);

    private void applyMode(@ReadMode int mode, ViewState goToState) {
        // Both guards return before any listener is told, leaving the mode unchanged when the
        // password has not been checked or no render logic exists.
        if (!DocumentManager.getInstance().isPasswordChecked()) {
            return;
        }
        PDFRenderView_Logic view = ViewerManager.getInstance().getRenderLogic();
        if (view == null) {
            return;
        }
        for (ReadModeListener listener : modeListeners) {
            listener.onModeChanging(currentMode, mode);
        }
        previousMode = currentMode;
        currentMode = mode;
        view.showDecorViews(previousMode, currentMode);
        for (ReadModeListener listener : modeListeners) {
            listener.onModeChanged(previousMode, currentMode);
        }
        PDFRenderView_Logic v = ViewerManager.getInstance().getRenderLogic();

        // A target state goes to the read manager; without one the switch is animated from
        // previousMode to currentMode.
        if (goToState != null) {
            v.getReadMgr().attachItem(goToState, null);
        }else{
            v.applyPageTurnAnimation(previousMode, currentMode);
        }
    }

    synchronized public static ReadModeStateMgr getInstance() {
        if (instance == null) {
            instance = new ReadModeStateMgr();
        }
        return instance;
    }

    private void notifyStateChanged() {
        for (ReadStateListener listener : stateListeners) {
            listener.onStateChanged(previousState, currentState);
        }
    }

    public void removeCallback(int callbackKey) {
        stateCallbacks.remove(callbackKey);
    }

    public void setMode(@ReadMode int mode, int state, ViewState goToState) {
        setModeAndRun(mode, state, goToState, null);
    }

    public void setModeAndRun(@ReadMode int mode, int state, ViewState goToState, Runnable onRun) {
        // Mode 0 is treated as 1. A fresh manager has currentMode 0, so its first call always
        // reaches applyMode; later, setModeAndRun(0, 2, null, r) with currentMode 1 only updates
        // the state and never runs r.
        mode = mode == 0 ? 1 : mode;
        if (firstMode == 0) {
            firstMode = mode;
        }
        setState(state);
        if (currentMode != mode) {
            applyMode(mode, goToState);
            // Runs whenever the mode differed on entry, even if applyMode returned at one of its
            // guards.
            if (onRun != null) {
                onRun.run();
            }
        }
    }

    public void putCallback(int callbackKey, ModeStateListener listener) {
        stateCallbacks.put(callbackKey, listener);
    }

    @Override
    public void attachReader(BasePDFReader pdfReader) {
        super.attachReader(pdfReader);
        setState(1);
    }

    public void addModeListener(ReadModeListener listener) {
        modeListeners.add(listener);
    }

    public void switchMode(int modeRoll) {
        // Always resets the state to 1 and passes no target view state, so a mode change takes the
        // page-turn animation path.
        setModeAndState(modeRoll, 1);
    }

    public void removeModeListener(ReadModeListener listener) {
        modeListeners.remove(listener);
    }

    public void addStateListener(ReadStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(ReadStateListener listener) {
        stateListeners.remove(listener);
    }

    public void setModeAndState(int mode, int state) {
        setMode(mode, state, null);
    }

    /**
     * Example: with currentState 1, setState(2) records 1 as previous, notifies listeners with (1,
     * 2) and returns true; a second setState(2) returns false and notifies no one.
     */
    public boolean setState(int state) {
        if (currentState != state) {
            previousState = currentState;
            currentState = state;
            notifyStateChanged();
            return true;
        }
        return false;
    }


    @Override
    protected void onRelease() {
        modeListeners.clear();
        stateCallbacks.clear();
        // Dropping the instance makes the next getInstance build a fresh manager with mode and
        // state back at 0.
        instance = null;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public boolean isSecondState() {
        return 2 == currentState;
    }

    public boolean isModeOne() {
        return currentMode == 1;
    }

    public boolean isModeTwo() {
        return currentMode == 2;
    }

    public boolean isStateFour() {
        return 4 == currentState;
    }

    public boolean isModeFour() {
        return currentMode == 4;
    }

    /**
     * SOURCE retention drops this marker from class files, and with no members it labels mode ints
     * without checking their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReadMode {
    }
}
