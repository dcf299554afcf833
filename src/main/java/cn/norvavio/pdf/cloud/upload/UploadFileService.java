/*
 * A started-only service that turns an upload request in its Intent extras into background uploads
 * to WPS cloud or Dropbox. UploadLauncher queues the upload tasks. Progress, success and failure
 * come back through one shared listener. The listener drives a per-upload notification keyed by
 * id, shows toasts, and, in save-as mode, deletes or renames the local file. One start can launch
 * both a WPS and a Dropbox upload.
 */
package cn.norvavio.pdf.cloud.upload;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.norvavio.pdf.cloud.entity.UploadResponse;
import cn.norvavio.pdf.cloud.entity.UploadFileInfo;
import cn.norvavio.pdf.cloud.upload.task.UploadLauncher;
import cn.norvavio.pdf.cloud.upload.task2.DropboxUploadTask;
import cn.norvavio.pdf.cloud.upload.task2.ExtendedUploadListener;
import cn.norvavio.pdf.cloud.upload.task2.UploadListener;
import cn.norvavio.pdf.cloud.upload.task2.WpsUploadTask;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.cloud.client.DropboxClientHolder;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveHolder;
import cn.norvavio.pdf.share.notify.NotificationHelper;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.io.File;

public class UploadFileService extends Service {
    /**
     * file, saveAs and fileName are overwritten on every start. Callbacks from an earlier upload
     * therefore read the values from the latest start, not from the start that launched them.
     */
    private File file;

    /**
     * 是否另存为, 默认为否
     */
    private boolean saveAs;

    private String fileName;

    /**
     * Both WpsUploadTask and DropboxUploadTask are built around this one instance, so the two
     * providers feed the same notification and toast code. onResult is empty, so the parsed WPS
     * response is not used here.
     */
    private UploadListener listener = new ExtendedUploadListener() {

        @Override
        public void onResult(UploadResponse response) {
        }

        @Override
        public void onFailed(UploadFileInfo task, int id) {
            // In save-as mode a failed upload keeps the local file and adds ".pdf" to its name,
            // while onSuccess deletes it instead.
            appendPdfSuffix(task.filePath);
            showUploadFailure(task.fileName, id);
            ToastUtils.showShort(getApplicationContext(),
                    getString(R.string.public_auth_upload_wps_cloud_file_fail));
        }

        @Override
        public void onProgress(UploadFileInfo task, int id, int progress) {
            updateUploadNotification(progress, id);
        }

        @Override
        public void onSuccess(UploadFileInfo task, int id) {
            deleteLocalFile(task.filePath);
            showUploadSuccess(task.fileName, id);
            ToastUtils.showShort(getApplicationContext(),
                    getString(R.string.public_auth_upload_wps_cloud_file_success));
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so clients can only use startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // pdf_file_path must be present. new File(null) throws a NullPointerException before
            // any upload starts.
            String pdfPath = intent.getStringExtra("pdf_file_path");
            saveAs = intent.getBooleanExtra("file_save_as_extra", false);
            fileName = intent.getStringExtra("pdf_file_name");

            file = new File(pdfPath);

            String oneDriveId = intent.getStringExtra("one_drive_id");
            String googleDriveId = intent.getStringExtra("google_drive_id");
            long userGroupId = intent.getLongExtra("wps_group_id", 0);
            String currentParentId = intent.getStringExtra("wps_parent_id");
            String dropboxFolder = intent.getStringExtra("dropbox_upload");

            // The save-as begin broadcast is sent before the service checks that any upload branch
            // applies, so it goes out even when nothing is launched.
            if (saveAs) {
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("local_broadcast_save_cloud_file_begin_key"));
            }


            // WPS needs a positive group id (a missing extra defaults to 0), a non-empty parent id
            // and a stored sid. Otherwise this branch is skipped without any message. The parent
            // id must parse as a long, or Long.valueOf throws.
            if (userGroupId > 0 && !TextUtils.isEmpty(currentParentId)) {
                String sid = CloudPrefs.getInstance().getWpsSid();
                if (!TextUtils.isEmpty(sid)) {
                    UploadLauncher.startWpsUpload(
                            file, userGroupId, Long.valueOf(currentParentId), sid, fileName,
                            new WpsUploadTask(file.length(), listener));
                }
            }

            // This chain is independent of the WPS branch above, so one start can launch both a
            // WPS and a Dropbox upload. A OneDrive id, or any non-null Google id even when empty,
            // ends in the failure toast.
            if (!TextUtils.isEmpty(oneDriveId)) {
                OneDriveHolder.getInstance().getClient();
                // uploading to OneDrive is not supported
                ToastUtils.showShort(getApplicationContext(), getString(R.string.public_auth_upload_wps_cloud_file_fail));
            } else if (googleDriveId != null) {
                GoogleDriveHolder.getInstance().getDrive();
                // uploading to Google Drive is not supported
                ToastUtils.showShort(getApplicationContext(), getString(R.string.public_auth_upload_wps_cloud_file_fail));
            } else if (!TextUtils.isEmpty(dropboxFolder)) {
                // "0" stands for the Dropbox root. Mapping it to an empty folder makes
                // S3UploadTask build "/" + fileName, for example "/doc.pdf".
                if (dropboxFolder.equals("0")) {
                    dropboxFolder = "";
                }
                com.dropbox.core.v2.DbxClientV2 client = DropboxClientHolder.getClient();
                // Without a client the Dropbox upload is skipped and no toast or notification is
                // shown.
                if (client != null) {
                    UploadLauncher.startDropboxUpload(client, dropboxFolder, file, fileName, new DropboxUploadTask(file.length(), listener));
                }
            }
        }
        return super.onStartCommand(intent, START_FLAG_RETRY | START_FLAG_REDELIVERY, startId);
    }

    /**
     * The first progress event for an id posts a new ongoing notification with a 0–100 bar, titled
     * with the service's fileName field. Later events only move the bar and refresh the same
     * notification. For example, progress 40 shows a bar 40 percent full.
     */
    private void updateUploadNotification(int progress, int id) {
        if (!NotificationHelper.getInstance().hasNotification(id)) {
            NotificationHelper.NotificationConfig config = NotificationHelper.getInstance().obtain(id);
            config.setTitle(getString(R.string.public_upload_file_notify_title_uploading));
            config.setText(fileName);
            config.setIcon(R.drawable.public_pdf_log);
            config.setOngoing(true);
            config.setShowWhen(false);
            config.setProgress(true, progress, 100);
            NotificationHelper.getInstance().post(config);
        } else {
            NotificationHelper.getInstance()
                    .obtain(id)
                    .setProgress(true, progress, 100);
            NotificationHelper.getInstance().refresh(id);
        }
    }

    /**
     * Only in save-as mode, and only when the file still exists. The rename always appends ".pdf"
     * to the full name, so "report" becomes "report.pdf" in the same folder. The boolean from
     * renameTo is ignored.
     */
    private void appendPdfSuffix(String filePath) {
        File file = new File(filePath);
        if (saveAs && file.exists()) {
            String name = file.getName();
            file.renameTo(new File(file.getParent(), name + ".pdf"));
        }
    }

    /**
     * An existing notification keeps its icon and progress bar; only its title and text change to
     * the failure message and the task's file name. A new one is posted without a bar.
     */
    private void showUploadFailure(String fileName, int id) {
        if (!NotificationHelper.getInstance().hasNotification(id)) {
            NotificationHelper.NotificationConfig config =
                    NotificationHelper.getInstance().obtain(id);
            config.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_fail));
            config.setText(fileName);
            config.setIcon(R.drawable.public_pdf_log);
            config.setOngoing(true);
            config.setShowWhen(false);
            NotificationHelper.getInstance().post(config);
        } else {
            NotificationHelper.NotificationConfig config =
                    NotificationHelper.getInstance().obtain(id);
            config.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_fail));
            config.setText(fileName);
            NotificationHelper.getInstance().refresh(id);
        }
    }

    /**
     * The local copy is deleted only in save-as mode. The boolean from delete is ignored.
     */
    private void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (saveAs && file.exists()) {
            file.delete();
        }
    }

    /**
     * When the progress notification exists, its bar is set to full, 100 of 100, along with the
     * success title. A new notification has no bar.
     */
    private void showUploadSuccess(String fileName, int id) {
        if (!NotificationHelper.getInstance().hasNotification(id)) {
            NotificationHelper.NotificationConfig config =
                    NotificationHelper.getInstance().obtain(id);
            config.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_success));
            config.setText(fileName);
            config.setIcon(R.drawable.public_pdf_log);
            config.setOngoing(true);
            config.setShowWhen(false);
            NotificationHelper.getInstance().post(config);
        } else {
            NotificationHelper.NotificationConfig config =
                    NotificationHelper.getInstance().obtain(id);
            config.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_success));
            config.setText(fileName);
            config.setProgress(true, 100, 100);
            NotificationHelper.getInstance().refresh(id);
        }
    }
}
