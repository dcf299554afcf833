/*
 * Backs the thumbnail preview screen. It keeps a soft reference to its activity so that goBack can
 * trigger the activity's back handling. It forwards column-button clicks to the
 * ThumbnailChangeListener registered through setCallback.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.ThumbnailChangeListener;

import java.lang.ref.SoftReference;

public class ThumbnailPreviewVM extends AndroidViewModel {
    private SoftReference<Activity> activityRef = null;
    private ThumbnailChangeListener callback;

    public ThumbnailPreviewVM(@NonNull Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
    }


    public void goBack(){
        activityRef.get().onBackPressed();
    }

    public void onColumnClicked() {
        // Clicks that arrive before setCallback has supplied a listener are logged and dropped.
        if(callback == null) {
            Logger.debug("ThumbnailVM", " onColumnClicked mCallback is null ");
            return;
        }
        callback.onThumbnailsChanged();
        Logger.info("ThumbnailVM", " onColumnClicked  ");

    }

    public void setCallback(ThumbnailChangeListener callback)
    {
        this.callback = callback;
    }
}
