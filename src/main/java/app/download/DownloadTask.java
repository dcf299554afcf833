package app.download;

/**
 * A model download that runs on the caller's thread and reports how it ended.
 */
public interface DownloadTask {

    DownloadState download();
}
