package cn.norvavio.pdf.cloud.download;

import cn.norvavio.pdf.cloud.entity.DownloadProgress;

/**
 * Receives the progress of a URL download on the main thread. The last progress seen is kept in
 * progress, so onComplete and onError know which file it was.
 */
public class DownloadSubscriber {
    protected DownloadProgress progress;

    public void onNext(DownloadProgress progressInfo) {
        this.progress = progressInfo;
    }

    public void onComplete() {
    }

    public void onError(Throwable t) {
    }
}
