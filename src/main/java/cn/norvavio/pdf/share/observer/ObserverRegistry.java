/*
 * Process-wide singleton that holds listeners for changes of the signed-in user. notifyObservers
 * moves itself onto the main thread when called from elsewhere, then calls each listener in
 * registration order.
 */
package cn.norvavio.pdf.share.observer;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.norvavio.pdf.share.util.MainThreadHandler;

/**
 * Tells registered observers about the signed-in user changing; a null event means signed out.
 * Observers are called on the main thread.
 */
public class ObserverRegistry {
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();
    /**
     * Copy-on-write lets a listener register or unregister while being notified without breaking
     * the loop, which keeps iterating the list as it was when the loop began.
     */
    private final List<ObserverListener> listeners = new CopyOnWriteArrayList<>();

    public interface ObserverListener {
        void onEvent(ObserverEvent event);
    }

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public void registerObserver(ObserverListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterObserver(ObserverListener listener) {
        listeners.remove(listener);
    }

    public void notifyObservers(final ObserverEvent event) {
        // Off the main thread the same event is reposted through MainThreadHandler and this call
        // returns at once, so delivery then happens later, not before the caller continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyObservers(event);
                }
            });
            return;
        }
        for (ObserverListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void dispatch(ObserverEvent event) {
        notifyObservers(event);
    }
}
