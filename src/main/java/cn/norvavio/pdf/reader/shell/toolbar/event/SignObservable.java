package cn.norvavio.pdf.reader.shell.toolbar.event;

import android.database.Observable;

/**
 * Tells the sign panels that a signature of some type was saved.
 */
public class SignObservable extends Observable<SignObservable.Observer> {

    /**
     * Last registered is called first, so an observer may unregister itself while notified.
     */
    public void notifySignChanged(String signType) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onSignChanged(signType);
        }
    }

    public interface Observer {
        void onSignChanged(String signType);
    }
}
