/*
 * Keeps observers of membership changes on top of Android's Observable. notifyChanged passes each
 * registered observer the expiry in milliseconds and the member flag, in the order they were
 * registered.
 */
package cn.norvavio.pdf.pay.cache;

import android.database.Observable;

import app.io.AppLog;

public class SubscriptMemberObservable extends Observable<SubscriptMemberObservable.SubscriptObserver> {

    public void notifyChanged(long milSeconds, boolean isMember) {
        for (SubscriptObserver observer : mObservers) {
            observer.onChanged(milSeconds, isMember);
        }
    }

    /**
     * Overridden so that removing an observer that was never registered logs an error and returns,
     * where the base class would throw; a null observer still throws.
     */
    @Override
    public void unregisterObserver(SubscriptObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized(mObservers) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                AppLog.error("SubscriptMemberObservable", "Observer " + observer + " was not registered.");
                return;
            }
            mObservers.remove(index);
        }
    }

    public interface SubscriptObserver {
        void onChanged(long milSeconds, boolean isMember);
    }

}
