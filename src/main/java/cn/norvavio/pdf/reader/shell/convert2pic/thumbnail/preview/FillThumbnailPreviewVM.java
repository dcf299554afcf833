/*
 * View model for the thumbnail preview screen. Its back action passes to the activity's back
 * handling. Its column action notifies the listener set through setCallback, which the fragment
 * uses to switch the grid's column count. The activity is held through a soft reference, and a
 * click with no callback set is logged and ignored.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import app.io.AppLog;

import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailChangeListener;

import java.lang.ref.SoftReference;

public class FillThumbnailPreviewVM extends AndroidViewModel {
    private SoftReference<Activity> activityRef = null;
    private ThumbnailChangeListener callback;

    public FillThumbnailPreviewVM(@NonNull Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
    }

    public void setCallback(ThumbnailChangeListener callback){
        this.callback = callback;
    }

    public void goBack(){
        activityRef.get().onBackPressed();
    }
    /**
     * With no callback set, for instance after the fragment's release has cleared it, the click is
     * only logged.
     */
    public void onColumnClicked(){
        if(callback == null){
            AppLog.error("ThumbnailVM"," onColumnClicked mCallback is null ");
            return;
        }
        callback.onThumbnailsChanged();
        AppLog.debug("ThumbnailVM"," onColumnClicked  ");
    }
}
