/*
 * Stand-in for the Android data binding runtime (com.android.databinding:library), which no
 * registry serves: ListenerUtil, which remembers the listener an adapter last set on a view.
 */
package android.databinding.adapters;

import android.view.View;

public class ListenerUtil {

    /**
     * Stores listener on the view under the tag key listenerResourceId and returns the one that
     * was stored there before (null if none).
     */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        final T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }
}
