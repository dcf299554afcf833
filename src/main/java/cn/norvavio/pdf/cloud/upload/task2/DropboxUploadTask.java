/*
 * Type marker for Dropbox uploads: UploadTask.reportError checks for this type to pick the
 * analytics label.
 */
package cn.norvavio.pdf.cloud.upload.task2;

public class DropboxUploadTask extends ProgressUploadTask {
    public DropboxUploadTask(long totalSize, UploadListener listener) {
        super(totalSize, listener);
    }
}
