/*
 * Shares a local file through the cloud. A cached share link with a URL is returned at once;
 * otherwise the file is uploaded, and when the upload reports its unique id, this object runs
 * itself on a background executor to request and parse a share link. Every outcome goes through a
 * main-looper Handler to the ShareCallback, and successful results are stored per file in
 * EntityCache.
 */
package cn.norvavio.pdf.cloud.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.pdf.cloud.entity.ShareInfo;
import cn.norvavio.pdf.cloud.entity.ShareResultParser;
import cn.norvavio.pdf.cloud.entity.UploadResponse;
import cn.norvavio.pdf.cloud.entity.UploadFileInfo;
import cn.norvavio.pdf.cloud.file.FileActions;
import cn.norvavio.pdf.cloud.share.EntityCache;
import cn.norvavio.pdf.cloud.upload.task.UploadLauncher;
import cn.norvavio.pdf.cloud.upload.task2.ExtendedUploadListener;
import cn.norvavio.pdf.cloud.upload.task2.WpsUploadTask;
import cn.norvavio.pdf.share.cloud.CloudRequestBuilder;

import com.google.gson.JsonParseException;

import java.io.File;

public class CloudShareTask implements ShareListener, ExtendedUploadListener, Runnable {

    /**
     * These identify the cloud destination: groupId and parentId go to the upload, and userId and
     * groupId go to the share-link request.
     */
    private final String userId;
    private final long groupId;
    private final long parentId;

    private final File file;
    private final String fileType;

    // Message codes: 0 upload started, 1 failure, 2 share result.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Returning here after detachListener drops the message, so a share result that
            // arrives late is neither delivered nor stored in EntityCache.
            if (listener == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    listener.pollProgress();
                    sendEmptyMessageDelayed(3, 2000);
                    break;
                case 1:
                    listener.hideLoading();
                    listener.onShareFailed(msg.obj.toString());
                    break;
                case 2:
                    listener.hideLoading();
                    listener.onShared((ShareInfo) msg.obj);
                    // Storing the result here lets the next shareOrUpload for the same file skip
                    // the upload.
                    EntityCache.getInstance().put(file, (ShareInfo) msg.obj);
                    break;
            }
        }
    };

    /**
     * Not final so that detachListener can clear it. It is read only inside handleMessage, on the
     * main thread.
     */
    private ShareCallback listener;
    /**
     * Set from the upload response in onResult and read by run, so run must not execute before
     * onResult.
     */
    private String uniqueId;

    public CloudShareTask(String userId, long groupId, long parentId, File file, String fileType, ShareCallback listener) {
        this.userId = userId;
        this.groupId = groupId;
        this.parentId = parentId;
        this.file = file;
        this.fileType = fileType;
        this.listener = listener;
    }

    /**
     * Hands the result to the main thread, where handleMessage both notifies the listener and
     * caches the result.
     */
    private void postResult(ShareInfo result) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void postError(String error) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = error;
        handler.sendMessage(msg);
    }

    /**
     * run() executes on TaskExecutor, which keeps the share-link request off the caller's thread.
     */
    private void submitShare() {
        app.io.task.TaskExecutor.execute(this);
    }

    public void detachListener() {
        listener = null;
    }

    @Override
    public void onResult(UploadResponse response) {
        uniqueId = response.getUniqueId();
        // The share link needs the uploaded file's id, so it is requested only after the upload
        // returns a response.
        submitShare();
    }

    @Override
    public void onProgress(UploadFileInfo task, int current, int total) {
    }

    @Override
    public void onFailed(UploadFileInfo task, int reason) {
        // The reason code is not passed on, so every upload failure shows the same message.
        postError("Upload file error.");
    }

    /**
     * A cache entry without a URL counts as a miss and is removed before the upload starts again.
     * Message 0 tells the listener to start polling progress while the upload runs.
     */
    public void shareOrUpload() {
        ShareInfo info = EntityCache.getInstance().get(file);

        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            EntityCache.getInstance().remove(file);
            handler.sendEmptyMessage(0);
            uploadFile();
        } else {
            postResult(info);
        }

    }

    @Override
    public void onSuccess(UploadFileInfo task, int code) {
    }

    @Override
    public void run() {
        // An empty response is reported before any parsing. Only JsonParseException is turned into
        // a failure message here.
        try {
            String rsp = CloudRequestBuilder.createShareLink(userId, groupId, uniqueId);
            if (TextUtils.isEmpty(rsp)) {
                postError("Share result is empty.");
            } else {
                ShareInfo result = ShareResultParser.parse(rsp);
                postResult(result);
            }
        } catch (JsonParseException e) {
            postError("Parse json exception.");
        }

    }

    private void uploadFile() {

        // Space is checked before any upload starts. If there is not enough, the listener gets a
        // failure and nothing is uploaded.
        if (!FileActions.hasEnoughSpace(file)) {
            postError("Space is not enough.");
        } else {
            // Passes this object as the upload listener, together with the file length.
            UploadLauncher.startWpsUpload(file, groupId, parentId, userId,
                    fileType, new WpsUploadTask(file.length(), this));
        }

    }

}
