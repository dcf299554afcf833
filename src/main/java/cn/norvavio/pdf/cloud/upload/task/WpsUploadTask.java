/*
 * Uploads a PDF to WPS cloud in steps. It first asks the server for an S3 upload target, checks
 * the cached quota, and sends the file to S3. It then hashes the file with MD5 and registers a
 * file record with the S3 key, size, name and parent folder. Every failed step calls reportError
 * once and stops. Success ends in onWpsResult with the parsed record response, followed by an
 * Analytics event. The callback must not be null.
 */
package cn.norvavio.pdf.cloud.upload.task;

import android.text.TextUtils;

import app.io.AppLog;
import app.io.FileUtils;
import cn.norvavio.pdf.cloud.entity.UploadResponse;
import cn.norvavio.pdf.cloud.file.FileActions;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.cloud.CloudRequestBuilder;
import cn.norvavio.pdf.share.net.s3.S3UploadInfo;
import cn.norvavio.pdf.share.net.s3.S3Uploader;
import cn.norvavio.pdf.share.util.StringUtil;

import okhttp3.Response;

import java.io.File;

public class WpsUploadTask implements Runnable {
    private String userId;
    private long groupId;
    private long parentId;
    private File file;
    private cn.norvavio.pdf.cloud.upload.task2.WpsUploadTask callback;
    private String fileName;

    public WpsUploadTask(String userId, long groupId,
                         long parentId, File file, String fileName, cn.norvavio.pdf.cloud.upload.task2.WpsUploadTask callback) {
        this.userId = userId;
        this.groupId = groupId;
        this.parentId = parentId;
        this.file = file;
        this.callback = callback;
        this.fileName = fileName;
    }

    private void uploadToWps(String userId, long groupId, String fileName,
                             File file, long parentId, final cn.norvavio.pdf.cloud.upload.task2.WpsUploadTask callback) {
        long startTime = System.currentTimeMillis();
        // The server reply is requested before the quota check, so one request is made even when
        // the file turns out not to fit.
        String uploadString = CloudRequestBuilder.uploadFile(userId, groupId, fileName, file, "s3",
                parentId, file.length(), "application/pdf");

        if (TextUtils.isEmpty(uploadString)) {
            callback.reportError();
            return;
        }

        // 需要判断此时网盘容量能否容纳要上传的文件, 如果不能则失败
        boolean enoughSpace = FileActions.hasEnoughSpace(file);
        // The test is strict and uses cached values, as in FileActions.hasEnoughSpace.
        if (!enoughSpace) {
            callback.reportError();
            return;
        }

        S3UploadInfo info = S3UploadInfo.getS2InfoFromJson(uploadString);
        if (info == null) {
            callback.reportError();
            return;
        }
        S3Uploader uploader = new S3Uploader();
        // The callback is also passed to the uploader, which uses it during the transfer.
        Response response = uploader.upload(info, file, callback);
        // A null response or a false isSuccessful() ends the task with failure.
        if (response == null || !response.isSuccessful()) {
            callback.reportError();
            return;
        }
        // The MD5 is computed after the S3 transfer, so the file is read a second time.
        String md5 = StringUtil.md5File(file);
        if (TextUtils.isEmpty(md5)) {
            callback.reportError();
            return;
        }
        // The record links the S3 object key from step one to the parent folder and group. The
        // empty string and -1 are passed as given.
        String kmoResultString = CloudRequestBuilder.createFileRecord(
                userId, groupId, info.key, file.length(), fileName, "s3",
                md5, "", -1, parentId);
        if (TextUtils.isEmpty(kmoResultString)) {
            callback.reportError();
            return;
        }
        AppLog.debug("click", "kmoResultString:  " + kmoResultString);

        UploadResponse kmoResult = UploadResponse.parse(kmoResultString);

        callback.onWpsResult(kmoResult);

        // Elapsed time runs from before the first request to after onWpsResult, truncated to whole
        // seconds. A run of 4,900 ms logs as 4.
        long costTime = (System.currentTimeMillis() - startTime) / 1000;
        String fileSize = FileUtils.formatFileSize(this.file.length());
        String timeAndSize = String.format("%d;%s", costTime, fileSize);
        Analytics.logEventWithParam("cloud", ShareApplication.getInstance().getString(R.string.als_wps_cloud_upload_time_key), timeAndSize);
    }

    @Override
    public void run() {
        uploadToWps(userId, groupId, fileName, file, parentId, callback);
    }
}
