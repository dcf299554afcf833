/*
 * Entry point for starting uploads. Each method first attaches an UploadFileInfo carrying the
 * absolute path and display name to the status object, and then queues the matching Runnable on
 * TaskExecutor. The status therefore knows its file before the worker thread can report anything.
 */
package cn.norvavio.pdf.cloud.upload.task;

import app.io.task.TaskExecutor;
import cn.norvavio.pdf.cloud.entity.UploadFileInfo;
import cn.norvavio.pdf.cloud.upload.task2.DropboxUploadTask;
import cn.norvavio.pdf.cloud.upload.task2.UploadTask;

import java.io.File;

public class UploadLauncher {

    public static void startWpsUpload(File file, long groupId, long parentId, String sid,
                                      String fileName, cn.norvavio.pdf.cloud.upload.task2.WpsUploadTask uploadStatus) {
        notifyStart(uploadStatus, file.getAbsolutePath(), fileName);
        TaskExecutor.execute(new WpsUploadTask(sid, groupId, parentId, file, fileName, uploadStatus));
    }

    public static void startDropboxUpload(com.dropbox.core.v2.DbxClientV2 client, String folder, File file, String fileName, DropboxUploadTask uploadStatus) {
        notifyStart(uploadStatus, file.getAbsolutePath(), fileName);
        TaskExecutor.execute(new S3UploadTask(client, folder, file, fileName, uploadStatus));
    }

    /**
     * A null status is skipped here. The Runnable still receives null, and WpsUploadTask then
     * calls reportError on it without a null check.
     */
    private static void notifyStart(UploadTask status, String path, String fileName) {
        if (status == null) {
            return;
        }
        UploadFileInfo uploadTask = new UploadFileInfo();
        uploadTask.filePath = path;
        uploadTask.fileName = fileName;
        status.setFile(uploadTask);
    }
}
