/*
 * Process-wide singleton that queues model downloads on a fixed pool of three threads, writing
 * into a hidden folder under the external cache directory. startDownload hands each ModelInfo to a
 * ModelDownloader, which reports its outcome through the given listener rather than through the
 * return value.
 */
package app.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.update.model.ModelCallback;
import app.update.model.ModelInfo;
import app.util.ClassifyLog;

import java.io.File;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    private volatile static DownloadManager instance;
    private Context context;
    private String downloadDir;
    private ThreadPoolExecutor executor;

    private DownloadManager(Context cxt) {
        context = cxt;
        File dir = cxt.getExternalCacheDir();
        if (dir != null && dir.exists()) {
            // When external cache storage is unavailable, downloadDir stays null and startDownload
            // refuses every request.
            downloadDir = dir.getAbsolutePath() + "/.kaiDownload";
        }

        // Core and maximum size are both 3, and the deque is unbounded, so extra downloads wait in
        // line instead of being rejected.
        executor = new ThreadPoolExecutor(3,3, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public static DownloadManager getInstance(Context cxt) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) instance = new DownloadManager(cxt);
            }
        }
        return instance;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    /**
     * 下载对应的模型
     */
    public boolean startDownload(@NonNull ModelCallback model, DownloadListener listener) {
        // Returns true only when a task was queued. It returns false for a missing download
        // folder, a callback that is not a ModelInfo, or an exception thrown while submitting.
        boolean ret = false;
        try {
            if (TextUtils.isEmpty(downloadDir)) {
                return false;
            }

            if (model instanceof ModelInfo) {
                executor.execute(new ModelDownloader(context, (ModelInfo) model, listener));
                ret = true;
            }
        } catch (Exception e) {
            ClassifyLog.logError(e.getMessage());
        }

        return ret;
    }
}
