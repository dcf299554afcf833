package cn.norvavio.pdf.cloud.download;

import java.io.File;

/**
 * Told, on the main thread, how a download goes.
 */
public interface DownloadCallback {

    /**
     * Bytes written so far.
     */
    void onProgress(long progress);

    void onDownloadSuccess(File file);

    void onDownloadFailed(Exception e);
}
