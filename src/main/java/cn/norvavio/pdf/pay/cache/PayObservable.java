/*
 * Broadcasts payment-related text messages to observers: callers add observers through the
 * inherited registerObserver, dispatchMessage hands each message to every registered observer in
 * turn on the caller's thread, and unregisterObserver removes one.
 */
package cn.norvavio.pdf.pay.cache;

import android.database.Observable;

import app.io.AppLog;

import java.util.Iterator;

public class PayObservable extends Observable<PayObservable.Observer> {

    private final static String TAG = PayObservable.class.getSimpleName();

    public interface Observer {

        void onMessage(String message);
    }

    /**
     * Unlike the base Observable, which raises an error for an observer it never registered, this
     * logs that case under TAG and returns; a null observer still throws IllegalArgumentException.
     */
    @Override
    public void unregisterObserver(PayObservable.Observer observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        } else {
            synchronized (this.mObservers) {
                int index = this.mObservers.indexOf(observer);
                if (index == -1) {
                    AppLog.error(TAG, "Observer " + observer + " was not registered.");
                } else {
                    this.mObservers.remove(index);
                }

            }
        }
    }

    public void dispatchMessage(String message) {
        Iterator iterator = this.mObservers.iterator();

        while (iterator.hasNext()) {
            PayObservable.Observer observer = (PayObservable.Observer) iterator.next();
            observer.onMessage(message);
        }
    }
}
