/*
 * Callbacks for one upload, identified by its file info and task id. When ProgressUploadTask sends
 * progress, it is a percentage from 0 to 100.
 */
package cn.norvavio.pdf.cloud.upload.task2;

import cn.norvavio.pdf.cloud.entity.UploadFileInfo;

public interface UploadListener {
    void onProgress(UploadFileInfo file, int taskId, int progress);
    void onSuccess(UploadFileInfo file, int taskId);
    void onFailed(UploadFileInfo file, int taskId);
}
