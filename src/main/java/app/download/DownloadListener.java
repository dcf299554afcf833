/*
 * Callbacks that ModelDownloader.run reports to, each carrying the model name.
 */
package app.download;

public interface DownloadListener {

    void onPrepare();
    void onDownloadStart(String name);

    void onDownloadSuccess(String name);

    void onError(String name, DownloadState state);

}
