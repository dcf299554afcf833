/*
 * Downloads one model archive into a temporary folder, unpacks it into the model directory and
 * then removes the temporary folder. download does this synchronously and returns a DownloadState.
 * run does the same work on an executor thread and reports through DownloadListener instead. The
 * temp file path is downloadDir/name/name, and an existing file there is treated as another
 * download of the same model. In that case the temp folder is kept so the other download's file is
 * left alone.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import app.classifier.ClassifierFactory;
import app.update.model.ModelInfo;
import app.util.ClassifyLog;
import cn.norvavio.pdf.share.network.http.DebugServerInterceptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;

public class ModelDownloader implements Runnable, DownloadTask {

    public Context context;
    private String targetDir;

    public ModelInfo info;
    public DownloadListener listener;

    public ModelDownloader(Context context, ModelInfo info, DownloadListener listener) {

        this.context = context;
        this.info = info;
        this.listener = listener;
        // With an empty name, targetDir stays null and the cleanup at the end of download and run
        // is skipped.
        if (!TextUtils.isEmpty(info.getName())) {
            targetDir = getModelDir() + File.separator + info.getName();
        }
    }

    private static InputStream openStream(String strUrl) throws IOException {
        // The address first passes through DebugServerInterceptor.redirect. Only a 30-second read
        // timeout is set; the connect timeout keeps the connection default.
        URL url = new URL(DebugServerInterceptor.redirect(strUrl));
        URLConnection conn = url.openConnection();
        conn.setReadTimeout(30000);
        return conn.getInputStream();
    }

    private String getDownloadUrl(ModelInfo model) {
        // Only SCAN_DETECT maps to a fixed address. Every other name gets an empty string, which
        // makes downloadFile return without writing, so the temp file stays empty when unzip runs.
        if (ClassifierFactory.ModelType.SCAN_DETECT.toString().equals(model.getName())) {
            return "https://cdn.example/release/rect_detection/1/1/rect_detection_5b26a001bd9a89a5af801be1e17fa39c.tflite";
        }

        return "";
    }

    /**
     * 下载model压缩包
     */
    private void downloadFile(String url, File file) throws IOException {

        // Returns silently rather than failing, so callers cannot tell a skipped download from a
        // finished one.
        if (TextUtils.isEmpty(url) || file == null) {
            return;
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(openStream(url));
            os = new BufferedOutputStream( new FileOutputStream( file ) );
            ClassifyLog.logInfo("model download started");
            // Copies in 50 KB chunks until read returns -1, writing only the r bytes actually read
            // each time.
            byte[] buf = new byte[50 * 1024]; // 50k缓存
            int r;

            while ((r = is.read(buf)) != -1 ) {
                os.write( buf , 0 , r );
            }
            os.flush();

            ClassifyLog.logInfo("Download model zip file ok.");

        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }

        }

    }

    /**
     * Hook called by download after a successful unzip; run does not call it.
     */
    private void onUnzipped(String url, String path) {

    }

    /**
     * Goes through the DownloadManager singleton, so the folder comes from whichever Context first
     * created that manager.
     */
    private String getModelDir() {
        return DownloadManager.getInstance(context).getDownloadDir();
    }

    /**
     * Creates targetDir if needed, then an empty file named after the model inside it, so a model
     * named scan gets downloadDir/scan/scan. It returns null when the folder cannot be made or an
     * IOException occurs. An existing file raises ConcurrentDownloadException, which is a
     * RuntimeException and so passes through the IOException catch.
     */
    private File createTargetFile() {

        File target = null;
        File file = new File(targetDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            try {
                File created = new File(file, info.getName());
                if (created.exists()) {
                    ClassifyLog.logError("Temporary zipped file exit when creating!!");
                    throw new ConcurrentDownloadException();
                }
                if (!created.createNewFile()) {
                    ClassifyLog.logError("Temporary zipped file exit when creating!!");
                    throw new ConcurrentDownloadException();
                }
                target = created;
            } catch (IOException e) {
                ClassifyLog.logError(e.getMessage());
            }
        }

        return target;
    }

    @Override
    public DownloadState download() {

        DownloadState state = DownloadState.STATE_DOWNLOAD_PENDING;

        try {
            String url = getDownloadUrl(info);
            File target = createTargetFile();
            if (target == null) {
                ClassifyLog.logError("target zipped file created failed: " + info.getName());
                return DownloadState.STATE_LOCAL_TARGET_CREATE_FAILED;
            }

            state = DownloadState.STATE_DOWNLOAD_START;
            downloadFile(url, target);

            File modelDir = ClassifyLog.getModelDir(context);
            File unpackFile = new File(modelDir, info.getName());
            // Removes any earlier unpacked copy first, so no files from it remain alongside the
            // new ones.
            ClassifyLog.deleteFile(unpackFile);
            if (target != null && ClassifyLog.unzip(target.getAbsolutePath(), unpackFile.getAbsolutePath())) {
                ClassifyLog.logInfo("unzip file successfully to path : " + unpackFile.getAbsolutePath());
                onUnzipped(url, unpackFile.getAbsolutePath());
                state = DownloadState.STATE_DOWNLOAD_SUCCESS;
            } else {
                ClassifyLog.logError("unzip file failed: " + info.getName());
                state = DownloadState.STATE_LOCAL_TARGET_UNZIPPED_FAILED;
            }
        } catch (ConcurrentDownloadException e) {
            state = DownloadState.STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR;
            ClassifyLog.logError(info.getName() +" :" + e.getMessage());
        } catch (Exception e) {
            // Only a JSONException maps to STATE_CDN_API_ERR; IOExceptions and runtime failures
            // all become STATE_CDN_IO_ERR.
            if (e instanceof JSONException) {
                state = DownloadState.STATE_CDN_API_ERR;
            } else {
                state = DownloadState.STATE_CDN_IO_ERR;
            }
            ClassifyLog.logError("Download failed, " +info.getName() + " : " + e.getMessage());
        }

        // Deletes the whole temp folder, archive included, after success and after ordinary
        // failures. The concurrent case is excluded because that file belongs to the download
        // already in progress.
        if (!TextUtils.isEmpty(targetDir) && state != DownloadState.STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR) {
            ClassifyLog.logInfo(info.getName() + " download and unzip finished, deleting temp file");
            File file = new File(targetDir);
            if (file.exists()) {
                ClassifyLog.deleteFile(file);
            }
        }

        return state;

    }

    @Override
    public void run() {

        // Only used to tell the concurrent case apart for the cleanup step below.
        DownloadState state = DownloadState.STATE_DEFAULT;

        try {
            String url = getDownloadUrl(info);
            File target = createTargetFile();
            if (target == null) {
                ClassifyLog.logError("target zipped file created failed: " + info.getName());
                if (listener != null) {
                    listener.onError(info.getName(), DownloadState.STATE_LOCAL_TARGET_CREATE_FAILED);
                }
                // Returning here also skips the temp folder deletion at the end of run.
                return;
            }

            if (listener != null) {
                listener.onDownloadStart(info.getName());
            }
            downloadFile(url, target);

            File modelDir = ClassifyLog.getModelDir(context);
            File unpackFile = new File(modelDir, info.getName());
            ClassifyLog.deleteFile(unpackFile);
            if (target != null && ClassifyLog.unzip(target.getAbsolutePath(), unpackFile.getAbsolutePath())) {
                ClassifyLog.logInfo("unzip file successfully to path : " + unpackFile.getAbsolutePath());
                if (listener != null) {
                    listener.onDownloadSuccess(info.getName());
                }
            } else {
                ClassifyLog.logError("unzip file failed: " + info.getName());
                if (listener != null) {
                    listener.onError(info.getName(), DownloadState.STATE_LOCAL_TARGET_UNZIPPED_FAILED);
                }
            }
        } catch (ConcurrentDownloadException e) {
            state = DownloadState.STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR;
            if (listener != null) {
                listener.onError(info.getName(), DownloadState.STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR);
            }
            ClassifyLog.logError(info.getName() +" :" + e.getMessage());
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(info.getName(), DownloadState.STATE_CDN_IO_ERR);
            }
            ClassifyLog.logError(info.getName() +" :" + e.getMessage());
        }

        if (!TextUtils.isEmpty(targetDir) && state != DownloadState.STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR) {
            File file = new File(targetDir);
            if (file.exists()) {
                ClassifyLog.deleteFile(file);
            }
        }
    }

    /**
     * Non-static inner class thrown by createTargetFile. Both download and run catch it
     * separately, so they can report STATE_LOCAL_DOWNLOAD_CONCURRENT_ERR and keep the temp folder.
     */
    public class ConcurrentDownloadException extends RuntimeException {

        @Override
        public String getMessage() {
            return "Download failed with file already been locked";
        }
    }


}
