/*
 * Runs every download on one worker thread, so queued transfers go one after another, and hands
 * each outcome to the main thread through mainHandler. The Dropbox and Google Drive paths write
 * straight into the final file and report to a DownloadCallback. The URL path writes into name +
 * ".download", reports each buffer to a DownloadSubscriber and renames the file to its final name
 * only after the whole body has been read. Running URL calls are kept in calls, keyed by URL, so
 * cancelDownload and release can stop them from another thread.
 */
package cn.norvavio.pdf.cloud.download;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.core.v2.DbxClientV2;

import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.entity.DownloadProgress;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.CloudApi;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads cloud files into a local folder on a worker thread and reports back on the main
 * thread. Each drive has its own way: the Dropbox client, the Google Drive API, or a plain URL
 * (OneDrive, WPS cloud) that can resume a partial ".download" file.
 */
public class DownloadTask {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Guarded by its own monitor because cancelDownload and release run on other threads than the
     * worker that puts and removes entries.
     */
    private final Map<String, Call> calls = new HashMap<>();

    /**
     * Dropbox: the file is fetched through the signed-in client by its path.
     */
    public void downloadWithClient(CloudFile file, String localPath, DbxClientV2 client, DownloadCallback callback) {
        executor.execute(() -> {
            File target = prepareTarget(localPath, file.getFileName());
            try (OutputStream out = new FileOutputStream(target)) {
                client.files().download(file.getFilePath()).download(out);
                postSuccess(callback, target);
            } catch (Exception e) {
                postFailure(callback, e);
            }
        });
    }

    /**
     * Google Drive: the file's content is fetched through the Drive API by its id.
     */
    public void downloadDirectly(CloudFile file, String localPath, DownloadCallback callback) {
        executor.execute(() -> {
            File target = prepareTarget(localPath, file.getFileName());
            try (OutputStream out = new FileOutputStream(target)) {
                GoogleDriveHolder.getInstance().getDrive().files().get(file.getCloudItemId())
                        .executeMediaAndDownloadTo(out);
                postSuccess(callback, target);
            } catch (Exception e) {
                postFailure(callback, e);
            }
        });
    }

    /**
     * Downloads the file's URL from the start.
     */
    public void downloadWithSubscriber(CloudFile file, String localPath, DownloadSubscriber subscriber) {
        // With resume false, any earlier partial file is deleted and the request asks for the
        // whole file.
        executor.execute(() -> fetchUrl(file, localPath, subscriber, false));
    }

    /**
     * Like downloadWithSubscriber, but continues a partial ".download" file left by an earlier
     * attempt.
     */
    public void resumeWithSubscriber(CloudFile file, String localPath, DownloadSubscriber subscriber) {
        executor.execute(() -> fetchUrl(file, localPath, subscriber, true));
    }

    public void cancelDownload(String url) {
        Call call;
        synchronized (calls) {
            // Removing before cancelling means fetchUrl's finally finds nothing left to remove;
            // the cancelled call throws an IOException in the worker, which reaches the subscriber
            // as onError.
            call = calls.remove(url);
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Stops every running transfer; the task takes no new work afterwards.
     */
    public void release() {
        synchronized (calls) {
            for (Call call : calls.values()) {
                call.cancel();
            }
            calls.clear();
        }
        // Interrupts the running worker and drops queued tasks that have not started, so their
        // callbacks and subscribers are never told anything.
        executor.shutdownNow();
    }

    private void fetchUrl(CloudFile file, String localPath, DownloadSubscriber subscriber, boolean resume) {
        String url = file.getDownLoadUrl();
        // Only a file of drive type 0 that has no URL gets one from the WPS file info; other
        // drives without a URL end in the "No download address" error.
        if (url == null && file.getAuthDriveType() == 0) {
            url = wpsDownloadUrl(file);
        }
        String name = file.getFileName();
        File dir = new File(localPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File partial = new File(dir, name + ".download");
        // For example, resuming over a 4000-byte partial file gives start 4000 and the header
        // "bytes=4000-"; without resume, start is 0.
        long start = resume && partial.exists() ? partial.length() : 0L;
        if (!resume) {
            partial.delete();
        }
        // The first progress is posted before the address is checked, so even the error path
        // leaves the subscriber's progress naming the file.
        postNext(subscriber, new DownloadProgress(name, start, file.getSize()));
        if (url == null) {
            postError(subscriber, new IOException("No download address"));
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = httpClient.newCall(builder.build());
        synchronized (calls) {
            calls.put(url, call);
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // A server that ignores the range sends the whole file again.
            boolean append = start > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL;
            // If the server answers 200 instead of 206, append is false and the partial file is
            // rewritten from byte 0.
            long done = append ? start : 0L;
            // contentLength counts only the bytes sent, so start is added back: with start 4000
            // and a 206 reply of 6000 bytes, total is 10000. An unknown length falls back to the
            // listed file size.
            long total = body.contentLength() > 0 ? body.contentLength() + done : file.getSize();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial, append)) {
                byte[] buffer = new byte[8192];
                int read;
                // One progress event is posted per read, that is per chunk of at most 8192 bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    postNext(subscriber, new DownloadProgress(name, done, total));
                }
            }
            File target = new File(dir, name);
            // Deletes any old file under the final name first, so the rename does not have to
            // replace an existing file.
            target.delete();
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot rename " + partial);
            }
            mainHandler.post(subscriber::onComplete);
        } catch (IOException e) {
            postError(subscriber, e);
        } finally {
            synchronized (calls) {
                // Runs after success, failure or cancellation alike, so no call stays in the map
                // once its fetch has ended.
                calls.remove(url);
            }
        }
    }

    /**
     * A WPS cloud listing carries no address the app keeps: the file info gives it (download_url).
     */
    private static String wpsDownloadUrl(CloudFile file) {
        try {
            String json = CloudApi.getFileInfo(file.getCloudItemId(), CloudPrefs.getInstance().getWpsSid()).getJson();
            // Reads the "download_url" string inside the "fileinfo" object. Malformed JSON or a
            // missing member throws a RuntimeException, which becomes null here.
            return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("fileinfo")
                    .get("download_url").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The result of mkdirs is not checked, so a folder that cannot be made only shows up when the
     * output stream fails to open.
     */
    private static File prepareTarget(String localPath, String name) {
        File dir = new File(localPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private void postNext(DownloadSubscriber subscriber, DownloadProgress progress) {
        mainHandler.post(() -> subscriber.onNext(progress));
    }

    private void postError(DownloadSubscriber subscriber, Throwable t) {
        mainHandler.post(() -> subscriber.onError(t));
    }

    private void postSuccess(DownloadCallback callback, File file) {
        mainHandler.post(() -> callback.onDownloadSuccess(file));
    }

    private void postFailure(DownloadCallback callback, Exception e) {
        mainHandler.post(() -> callback.onDownloadFailed(e));
    }
}
