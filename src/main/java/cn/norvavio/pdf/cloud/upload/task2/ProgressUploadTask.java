/*
 * Turns byte counts reported by a ProgressInputStream into whole percentages for the task's
 * listener.
 */
package cn.norvavio.pdf.cloud.upload.task2;

import cn.norvavio.pdf.share.util.ProgressInputStream;

public class ProgressUploadTask extends UploadTask implements ProgressInputStream.ProgressListener {
    private long totalSize;

    public ProgressUploadTask(long totalSize, UploadListener listener) {
        super(listener);
        this.totalSize = totalSize;
    }

    @Override
    public void onProgress(long transfered) {
        // With no positive total, no percentage can be computed, so no callback is made.
        if (totalSize <= 0) {
            return;
        }
        // The clamp keeps the result at or below 100. Integer division truncates, so 1023 of 2048
        // bytes gives 102300 / 2048 = 49.
        transfered = transfered > totalSize ? totalSize : transfered;
        int progressInPercent = (int) (transfered * 100 / totalSize);
        // This call runs directly on the thread that reports progress, unlike success and failure,
        // which UploadTask posts to the main thread.
        listener.onProgress(file, taskId, progressInPercent);
    }
}
