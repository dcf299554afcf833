/*
 * Broadcasts a selected UserProfile to each registered ProfileSelectionObserver, newest
 * registration first, over the inherited android.database.Observable list.
 */
package cn.norvavio.pdf.reader.shell.toolbar.event;

import android.database.Observable;

import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;

public class ProfileSelectionObservable extends Observable<ProfileSelectionObservable.ProfileSelectionObserver> {

    public void notifySelection(UserProfile profile) {
        // Counting down keeps lower indices stable if an observer unregisters itself during its
        // callback.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onSelectionChanged(profile);
        }
    }


    public interface ProfileSelectionObserver {

        public void onSelectionChanged(UserProfile profile);

    }

}
