/*
 * Tracks the current configuration orientation and passes changes to registered listeners in two
 * steps. onOrientationChanged fires immediately, and onLayoutChanged fires once on the next global
 * layout. Each change is also sent as a local "_ORIENTATION" broadcast carrying the new
 * Configuration. onCreate records the starting value so the first change is compared against the
 * real orientation.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.Vector;

public class OrientationActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface OrientationListener {
        void onOrientationChanged(int orientation);

        void onLayoutChanged(int orientation);
    }

    /**
     * A synchronized list that allows duplicates but not nulls. Only clearOrientationListeners
     * removes entries.
     */
    private Vector<OrientationListener> orientationListeners = new Vector<>();
    private int orientation;

    private void notifyLayoutChanged(int orientation) {
        // The iterator is fail-fast, so a listener must not add or clear listeners during this
        // callback.
        for(Iterator<OrientationListener> i = orientationListeners.iterator(); i.hasNext(); ) {
            OrientationListener listener = i.next();
            listener.onLayoutChanged(orientation);
        }
    }

    private void notifyOrientationChanged(int orientation) {
        for(Iterator<OrientationListener> i = orientationListeners.iterator(); i.hasNext(); ) {
            OrientationListener listener = i.next();
            listener.onOrientationChanged(orientation);
        }
    }

    public void clearOrientationListeners() {
        orientationListeners.clear();
    }

    public int updateOrientation() {
        orientation = getResources().getConfiguration().orientation;
        return orientation;
    }

    public void addOrientationListener(OrientationListener listener) {
        if (listener != null) {
            orientationListeners.add(listener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Compared before super runs. Only a real change, for example from ORIENTATION_PORTRAIT to
        // ORIENTATION_LANDSCAPE, notifies anyone; other configuration changes are ignored here.
        boolean orientationChanged = orientation != newConfig.orientation;

        super.onConfigurationChanged(newConfig);

        if (orientationChanged) {
            orientation = newConfig.orientation;

            notifyOrientationChanged(orientation);

            if (getWindow() != null) {
                // Registers a one-shot layout callback so onLayoutChanged fires after views are
                // laid out in the new orientation.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }

            Intent intent = new Intent("_ORIENTATION");
            intent.putExtra("configuration", newConfig);
            // LocalBroadcastManager delivers only within this app's process.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Seeded before super.onCreate, so a change that arrives early is compared against the
        // real starting orientation.
        updateOrientation();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGlobalLayout() {
        notifyLayoutChanged(orientation);

        if (getWindow() != null) {
            // The callback removes itself so each orientation change yields one onLayoutChanged
            // pass.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
