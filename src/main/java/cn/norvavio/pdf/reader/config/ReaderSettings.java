/*
 * Process-wide singleton holding three observable flags and the stored read settings. Each setter
 * notifies only its own listener list, and only when the value really changes; listeners take no
 * argument and read the new value back through the getter. The lists are copy-on-write, so a
 * listener may add or remove listeners while being notified. ReadSettings is built lazily from the
 * application if init has not run.
 */
package cn.norvavio.pdf.reader.config;

import android.content.Context;

import cn.norvavio.pdf.reader.reader.orientation.ReaderOrientationConfig;
import cn.norvavio.pdf.reader.reader.settings.ReadSettings;
import cn.norvavio.pdf.share.ShareApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reader-wide flags (full screen, gesture mode, hidden bars) with change listeners, plus the stored
 * reading preferences.
 */
public class ReaderSettings {

    private static final ReaderSettings INSTANCE = new ReaderSettings();

    private ReadSettings readSettings;
    private boolean fullScreen;
    private boolean gestureMode;
    private boolean barsHidden;
    private boolean toolBarAnimPending;

    private final CopyOnWriteArrayList<Runnable> fullScreenListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Runnable> gestureModeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Runnable> barsHiddenListeners = new CopyOnWriteArrayList<>();

    public static ReaderSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        readSettings = new ReadSettings(context.getApplicationContext()
                .getSharedPreferences("pdf_reader_settings", Context.MODE_PRIVATE));
        // init puts the three flags back to false without notifying listeners; toolBarAnimPending
        // is left as it was.
        fullScreen = false;
        gestureMode = false;
        barsHidden = false;
    }

    public ReadSettings getReadSettings() {
        if (readSettings == null) {
            // Fallback when init was never called; like any init, it also resets the three flags.
            init(ShareApplication.getInstance());
        }
        return readSettings;
    }

    public ReaderOrientationConfig getOrientationConfig() {
        return getReadSettings().getOrientationConfig();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        // Setting the same value is ignored, so two calls of setFullScreen(true) notify once.
        if (this.fullScreen != fullScreen) {
            this.fullScreen = fullScreen;
            notifyAll(fullScreenListeners);
        }
    }

    public void addFullScreenListener(Runnable listener) {
        // addIfAbsent keeps one Runnable from running twice per change; removing needs that same
        // instance.
        fullScreenListeners.addIfAbsent(listener);
    }

    public void removeFullScreenListener(Runnable listener) {
        fullScreenListeners.remove(listener);
    }

    public boolean isGestureMode() {
        return gestureMode;
    }

    public void setGestureMode(boolean gestureMode) {
        if (this.gestureMode != gestureMode) {
            this.gestureMode = gestureMode;
            notifyAll(gestureModeListeners);
        }
    }

    public void addGestureModeListener(Runnable listener) {
        gestureModeListeners.addIfAbsent(listener);
    }

    public void removeGestureModeListener(Runnable listener) {
        gestureModeListeners.remove(listener);
    }

    public boolean isBarsHidden() {
        return barsHidden;
    }

    public void setBarsHidden(boolean hidden) {
        if (this.barsHidden != hidden) {
            this.barsHidden = hidden;
            notifyAll(barsHiddenListeners);
        }
    }

    public void addBarsHiddenListener(Runnable listener) {
        barsHiddenListeners.addIfAbsent(listener);
    }

    public void removeBarsHiddenListener(Runnable listener) {
        barsHiddenListeners.remove(listener);
    }

    public boolean isToolBarAnimPending() {
        return toolBarAnimPending;
    }

    public void setToolBarAnimPending(boolean pending) {
        // A plain flag with no listeners; nothing in this class clears it, so the caller must.
        this.toolBarAnimPending = pending;
    }

    private static void notifyAll(CopyOnWriteArrayList<Runnable> listeners) {
        // The loop walks a snapshot taken when it starts, so a listener removed during
        // notification still runs this round; listeners run on the setter's thread, and one that
        // throws stops the rest.
        for (Runnable r : listeners) {
            r.run();
        }
    }
}
