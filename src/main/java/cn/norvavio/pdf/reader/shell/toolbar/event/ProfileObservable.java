/*
 * Broadcasts a changed CustomLabel to each registered ProfileObserver, using the observer list
 * inherited from android.database.Observable.
 */
package cn.norvavio.pdf.reader.shell.toolbar.event;

import android.database.Observable;

import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel;

public class ProfileObservable extends Observable<ProfileObservable.ProfileObserver> {


    /**
     * Notifies the observers, the last registered first.
     */
    public void notifyProfileChanged(CustomLabel customLabel) {
        // Counting indices down means an observer may unregister itself in its callback without
        // shifting entries not yet visited.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onProfileChanged(customLabel);
        }

    }

    public static interface ProfileObserver {

        void onProfileChanged(CustomLabel customLabel);

    }


}
