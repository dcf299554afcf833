package cn.norvavio.pdf.share.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity references that are only handed out while the activity is still usable.
 */
public class ActivityUtil {

    /** The referenced activity, or null when it is gone, finishing or destroyed. */
    public static <T extends Activity> T getActivity(WeakReference<T> ref) {
        T activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }
}
