/*
 * View model for the page-selection screen's header. goBack passes to the hosting activity's back
 * handling. onColumnClicked notifies the listener the fragment sets, which switches the grid's
 * column count. The activity is held through a soft reference.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import app.io.AppLog;

import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailChangeListener;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.SoftReference;

public class ThumbnailSelectVM extends AndroidViewModel {
    private ThumbnailChangeListener callback;
    private SoftReference<Activity> activityRef = null;

    public ThumbnailSelectVM(@NonNull Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Logs and returns null when the reference is unset, has been cleared, or holds an activity
     * that is not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getBaseActivity() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        AppLog.error("ThumbnailVM", "getActivity is null");
        return null;
    }

    public void setCallback(ThumbnailChangeListener callback) {
        this.callback = callback;
    }


    /**
     * Does nothing when no BaseFragmentActivity is available.
     */
    public void goBack() {
        BaseFragmentActivity baseFragmentActivity = getBaseActivity();
        if (baseFragmentActivity == null) {
            return;
        }
        baseFragmentActivity.onBackPressed();
    }

    /**
     * With no callback set, for instance after the fragment's release clears it, the click is
     * logged and dropped.
     */
    public void onColumnClicked() {
        if (callback == null) {
            AppLog.error("ThumbnailVM", " onColumnClicked mCallback is null ");
            return;
        }
        callback.onThumbnailsChanged();
    }
}
