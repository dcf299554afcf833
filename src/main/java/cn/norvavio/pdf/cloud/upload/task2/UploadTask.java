/*
 * Base class for upload tasks. It holds the listener, a task id and the uploaded file's info, and
 * it delivers success and failure by posting them through MainThreadHandler. Subclasses add
 * progress reporting and, for WPS, the server result. reportError also logs an analytics event
 * chosen by the subclass type.
 */
package cn.norvavio.pdf.cloud.upload.task2;

import cn.norvavio.pdf.cloud.entity.UploadFileInfo;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class UploadTask {
    protected UploadListener listener;
    protected int taskId;
    protected UploadFileInfo file;

    /**
     * Starts with an empty UploadFileInfo, so callbacks have a non-null file until setFile
     * replaces it.
     */
    private UploadTask(int taskId, UploadListener listener) {
        this.taskId = taskId;
        this.listener = listener;
        this.file = new UploadFileInfo();
    }

    public UploadTask(UploadListener listener) {
        this(500, listener);
        // task id is taken from the current time of day
        SimpleDateFormat sdf = new SimpleDateFormat("hhmmss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String taskIdTmpStr = sdf.format(curDate);
        // The 500 set by the private constructor is replaced here. The hh pattern is the 12-hour
        // clock, so 02:30:15 PM formats as "023015" and parses to 23015. Tasks created in the same
        // second, or twelve hours apart, get equal ids.
        taskId = Integer.valueOf(taskIdTmpStr);
    }

    /**
     * The analytics event is logged only for the WPS and Dropbox subclasses. The failure callback
     * always fires, on the main thread after the progress already posted there, like every outcome.
     */
    public void reportError() {
        if (this instanceof WpsUploadTask) {
            String key = ShareApplication.getInstance().getString(R.string.als_wps_cloud_upload_error_key);
            String label = ShareApplication.getInstance().getString(R.string.als_wps_cloud_wps_cloud);
            Analytics.logEventWithParam("cloud", key, label);
        } else if (this instanceof DropboxUploadTask) {
            String key = ShareApplication.getInstance().getString(R.string.als_wps_cloud_upload_error_key);
            String label = ShareApplication.getInstance().getString(R.string.als_wps_cloud_drop_box);
            Analytics.logEventWithParam("cloud", key, label);
        }
        // The lambda reads file and taskId when it runs, not when it is posted, so a setFile call
        // made in between changes the reported file.
        MainThreadHandler.getInstance().post(() -> listener.onFailed(file, taskId));
    }

    /**
     * Replaces the file passed to every later callback of this task.
     */
    public void setFile(UploadFileInfo file) {
        this.file = file;
    }

    public void notifySuccess() {
        MainThreadHandler.getInstance().post(() -> listener.onSuccess(file, taskId));
    }
}
