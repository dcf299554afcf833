/*
 * Uploads a local file to Dropbox on a worker thread, in overwrite mode, to the path folder + "/"
 * + fileName. The file is read through a ProgressInputStream that gets the DropboxUploadTask
 * callback. The same callback receives notifySuccess or reportError at the end. On success, the
 * upload time and formatted file size are logged to Analytics.
 */
package cn.norvavio.pdf.cloud.upload.task;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;

import app.io.FileUtils;
import app.io.IoUtils;
import cn.norvavio.pdf.cloud.upload.task2.DropboxUploadTask;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.ProgressInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class S3UploadTask implements Runnable {

    private DbxClientV2 client;
    private File file;
    private DropboxUploadTask callback;
    private String folder;
    private String fileName;
    private Exception lastError;

    public S3UploadTask(DbxClientV2 client,
                        String folder, File file, String fileName, DropboxUploadTask callback) {
        this.client = client;
        this.file = file;
        this.callback = callback;
        this.folder = folder;
        this.fileName = fileName;
    }

    /**
     * Both streams are closed in finally on every path. Exceptions other than DbxException and
     * IOException are not caught, and they leave the callback without a final report.
     */
    private void uploadFile(String folder, File file, DbxClientV2 client, String fileName, DropboxUploadTask callback) {
        InputStream fis = null;
        ProgressInputStream progressInputStream = null;
        FileMetadata metadata = null;
        try {
            long startTime = System.currentTimeMillis();
            fis = new FileInputStream(file);
            progressInputStream = new ProgressInputStream(fis, callback);
            UploadBuilder uploadBuilder = client.files().uploadBuilder(folder + "/" + fileName);

            // OVERWRITE replaces any Dropbox file already at that path instead of failing or
            // renaming.
            uploadBuilder.withMode(WriteMode.OVERWRITE);
            metadata = uploadBuilder.uploadAndFinish(progressInputStream);

            // With a null callback the upload still runs but nothing is reported and nothing is
            // logged. Elapsed time is whole seconds, so 2,500 ms logs as 2, as "2;<formatted
            // size>".
            if (callback != null) {
                if (null != metadata) {
                    callback.notifySuccess();
                    long costTime = (System.currentTimeMillis() - startTime) / 1000;
                    String fileSize = FileUtils.formatFileSize(this.file.length());
                    String timeAndSize = String.format("%d;%s", costTime, fileSize);
                    Analytics.logEventWithParam("cloud", ShareApplication.getInstance().getString(R.string.als_wps_cloud_upload_time_key), timeAndSize);
                } else {
                    callback.reportError();
                }
            }
        } catch (DbxException | IOException e) {
            // The caught error is kept in lastError, and the callback is told about the failure.
            lastError = e;
            if (callback != null) {
                callback.reportError();
            }
        } finally {
            IoUtils.closeQuietly(progressInputStream);
            IoUtils.closeQuietly(fis);
        }
    }

    @Override
    public void run() {
        uploadFile(folder, file, client, fileName, callback);
    }
}
