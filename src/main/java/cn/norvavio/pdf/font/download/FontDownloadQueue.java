/*
 * Downloads font archives one at a time and unpacks them on a background thread. enqueue adds a
 * font unless its download URL is already active or pending, and processNext starts the head of
 * pendingFiles only while currentFile is null. Every HTTP outcome ends in finishCurrent, which
 * clears currentFile and starts the next file. A successful download hands the font to the zip
 * thread, which extracts the archive into the app directory and then deletes it. Download state
 * moves from downloading to zip-downloaded to downloaded, or back to default on failure. Most
 * listener callbacks are posted to the main thread.
 */
package cn.norvavio.pdf.font.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.io.FileUtils;
import base.android.app.util.ZipUtils;

import cn.norvavio.pdf.font.entity.DownloadState;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.network.http.callback.DownloadCallback;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;

import okhttp3.Call;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class FontDownloadQueue {
    public interface FontDownloadListener {
        void onQueued(FontFile fontFile);

        void onError(FontFile fontFile, String error);

        void onProgress(FontFile fontFile, float progress, long filesize);

        void onDownloaded(FontFile fontFile);

        void onUnzipped(FontFile fontFile);

        void onCancel();
    }

    /**
     * Created lazily by getInstance; the constructor starts one zip thread per instance.
     */
    private static FontDownloadQueue instance;
    /**
     * Observers that the notify methods iterate, either directly or from main-thread runnables.
     */
    private final Set<FontDownloadListener> listeners = new HashSet<>();
    private final LinkedBlockingQueue<FontFile> pendingFiles = new LinkedBlockingQueue<>();
    /**
     * Non-null while a download is in flight; it blocks processNext and counts in isDuplicate.
     */
    private FontFile currentFile;
    private HttpRequest currentRequest;
    /**
     * Bound to the font_zip_thread looper, so archives are extracted one after another, away from
     * the download callback's thread.
     */
    private Handler handler;

    private FontDownloadQueue() {
        // zip thread
        HandlerThread zipThread = new HandlerThread("font_zip_thread");
        zipThread.start();
        handler = new Handler(zipThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The font arrives in the message bundle under the "fontFile" key that the
                // download's onResponse sets.
                FontFile fontFile = msg.getData().getParcelable("fontFile");
                if (fontFile == null) return;
                String zipFileName = fontFile.getZipFileName();
                try {
                    if (zipFileName == null) {
                        notifyFailure(fontFile, "unsupported fontFile suffix");
                    } else {
                        final String zipFilePath = AppEnvironment.getInstance().getPaths().getDirectory() + File.separator + zipFileName;
                        // Deletion comes after notifyUnzipped, so when unzip throws, the archive
                        // is kept and only "unzip fail" is reported.
                        unzipFile(zipFilePath);
                        notifyUnzipped(fontFile);
                        FileUtils.deleteFileAtPath(zipFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(fontFile, "unzip fail");
                }
            }
        };
    }

    private void unzipFile(String zipFile) throws IOException {
        // 解压
        ZipUtils.unzip(AppEnvironment.getInstance().getPaths().getDirectory() + File.separator, zipFile);
    }

    private void notifyFailure(FontFile fontFile, String error) {
        // State is reset at once on the calling thread; only the listener loop is posted to the
        // main thread.
        fontFile.setDownloadState(DownloadState.STATE_DEFAULT);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (FontDownloadListener listener : listeners) {
                    listener.onError(fontFile, error);
                }
            }
        });
    }

    public static FontDownloadQueue getInstance() {
        // Double-checked locking on the class creates a single instance on the first call.
        if (instance == null) {
            synchronized (FontDownloadQueue.class) {
                if (instance == null) {
                    instance = new FontDownloadQueue();
                }
            }
        }
        return instance;
    }

    private void startDownload(final FontFile fontFile) {
        // A null zip name, or one that resolves outside the app directory, fails the font and
        // moves straight on to the next pending file without sending a request.
        final String zipFileName = fontFile.getZipFileName();
        if (zipFileName == null) {
            notifyFailure(fontFile, "unsupported font suffix : " + fontFile.getFileName());
            finishCurrent();
            return;
        }
        if (!isInsideDirectory(new File(AppEnvironment.getInstance().getPaths().getDirectory(), "."),
                new File(AppEnvironment.getInstance().getPaths().getDirectory(), zipFileName))) {
            notifyFailure(fontFile, "invalid font file name : " + fontFile.getFileName());
            finishCurrent();
            return;
        }

        HttpRequestBuilder builder;
        String url;
        // Free fonts download from their own file URL, paid fonts from the selected package, which
        // enqueue already passed through requireNonNull.
        if (fontFile.isFree()) {
            builder = OkHttpHelper.newGetRequest();
            url = fontFile.getFileUrl();
        } else {
            builder = OkHttpHelper.newGetRequest();
            url = fontFile.getSelectedPackage().getUrl();
        }
        builder.url(url);
        currentRequest = builder.build();
        // The body is written as zipFileName inside the app directory, the same path the zip
        // thread later unzips and deletes.
        currentRequest.enqueue(new DownloadCallback(AppEnvironment.getInstance().getPaths().getDirectory(), zipFileName) {
            @Override
            public void onResponse(File file) {
                // finishCurrent runs before the unzip message is sent, so the next download can
                // start while this archive is still being extracted.
                notifyDownloaded(fontFile);
                finishCurrent();

                // 通知子线程解压
                Message message = handler.obtainMessage();
                message.getData().putParcelable("fontFile", fontFile);
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(float completedProgress, long currentSpeed) {
                notifyProgress(fontFile, completedProgress, currentSpeed);
            }

            @Override
            public void onError(Call requestError, int errorCode) {
                notifyFailure(fontFile, errorCode + "");
                finishCurrent();
            }

            @Override
            public void onFailure(Call requestError, Exception e) {
                notifyFailure(fontFile, e.getMessage());
                finishCurrent();
            }
        });
    }

    /**
     * Compares canonical paths, adding a trailing separator to the base. Example: base /data/fonts
     * with name ../x.zip resolves to /data/x.zip, which lacks the prefix /data/fonts/ and is
     * rejected. The separator also rejects siblings such as /data/fontsX/a. An IOException counts
     * as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Cancels only the active request; currentFile is cleared only by finishCurrent, which runs
     * from the request's callbacks.
     */
    public void cancel() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    private void processNext() {
        if (currentFile != null) {
            // 正在下载，那么先等当前下载下载完毕再说
            return;
        }

        if (pendingFiles.isEmpty()) {
            return;
        }

        currentFile = pendingFiles.poll();
        startDownload(currentFile);
    }

    private void finishCurrent() {
        currentFile = null;
        processNext();
    }

    /**
     * Unlike the other notify methods, this one runs the listeners directly on the thread that
     * called enqueue.
     */
    private void notifyQueued(FontFile fontFile) {
        for (FontDownloadListener listener : listeners) {
            listener.onQueued(fontFile);
        }
    }

    /**
     * Each progress tick also sets the state to downloading before the listeners are posted.
     */
    private void notifyProgress(final FontFile fontFile, final float progress, final long fileSize) {
        fontFile.setDownloadState(DownloadState.STATE_DOWNLOADING);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (FontDownloadListener listener : listeners) {
                    listener.onProgress(fontFile, progress, fileSize);
                }
            }
        });
    }

    private void notifyDownloaded(final FontFile fontFile) {
        fontFile.setDownloadState(DownloadState.STATE_ZIP_DOWNLOADED);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (FontDownloadListener listener : listeners) {
                    listener.onDownloaded(fontFile);
                }
            }
        });
    }

    private void notifyCancelled() {
        for (FontDownloadListener listener : listeners) {
            listener.onCancel();
        }
    }

    private void notifyUnzipped(final FontFile fontFile) {
        fontFile.setDownloadState(DownloadState.STATE_DOWNLOADED);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (FontDownloadListener listener : listeners) {
                    listener.onUnzipped(fontFile);
                }
            }
        });
    }

    /**
     * The font, the selected package of a paid font and the resolved URL each pass through
     * requireNonNull before anything is queued. A duplicate URL is not added again, but
     * processNext still runs.
     */
    public void enqueue(FontFile fontFile) {
        ObjectUtil.requireNonNull(fontFile);
        String url;
        if (fontFile.isFree()) {
            url = fontFile.getFileUrl();
        } else {
            url = ObjectUtil.requireNonNull(fontFile.getSelectedPackage()).getUrl();
        }
        ObjectUtil.requireNonNull(url);
        final boolean duplicate = isDuplicate(fontFile);
        if (!duplicate) {
            pendingFiles.offer(fontFile);
            fontFile.setDownloadState(DownloadState.STATE_DOWNLOADING);
            notifyQueued(fontFile);
        }
        processNext();
    }

    public void addListener(FontDownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FontDownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Pending files go back to STATE_DEFAULT. The active file's state is not reset here; only its
     * request is cancelled.
     */
    public void cancelAll() {
        for (FontFile fontFile : pendingFiles) {
            fontFile.setDownloadState(DownloadState.STATE_DEFAULT);
        }
        pendingFiles.clear();
        cancel();
        // onCancel runs on the caller's thread, after the pending files are cleared and the active
        // request is cancelled.
        notifyCancelled();
    }

    /**
     * Matches getDownloadUrl against the active file and every pending file, so two fonts that
     * share a URL count as duplicates; the dispatcher also calls this.
     */
    public boolean isDuplicate(FontFile fontFile) {
        if (currentFile != null) {
            if (ObjectUtil.objectsEqual(fontFile.getDownloadUrl(), currentFile.getDownloadUrl())) {
                return true;
            }
        }
        for (FontFile f : pendingFiles) {
            if (ObjectUtil.objectsEqual(f.getDownloadUrl(), fontFile.getDownloadUrl())) {
                return true;
            }
        }
        return false;
    }
}
