/*
 * Checks and downloads the classifier model for a requested model type. checkUpdate first checks
 * Wi-Fi, free space and the calling thread. tryUpdate then builds a map of pending models from a
 * built-in list and takes its first entry. It either runs a ModelDownloader directly or queues the
 * model on DownloadManager, and retries after exceptions. Download callbacks return through an
 * internal adapter listener, which sets entries of pendingModels to true or false and forwards
 * events to listener.
 */
package app.update;

import android.content.Context;

import app.core.Initializer;
import app.classifier.ClassifierFactory;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadState;
import app.download.ModelDownloader;
import app.util.ClassifyLog;
import app.util.ModelSupport;
import app.update.model.ModelInfo;
import app.update.model.ModelResponse;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class ModelUpdater {
    /**
     * Context used to build ModelDownloader instances and to find the model root directory when a
     * download fails.
     */
    private Context appContext;
    /**
     * Outward callback for prepare, start, success and error events; every use checks it for null
     * first, so it may stay unset.
     */
    private DownloadListener listener;
    /**
     * Adapter created lazily by startDownload and then reused; markDownloaded calls its onPrepare
     * once every pending entry is true.
     */
    private DownloadListener downloadListener;
    /**
     * Maps each pending model to whether it is downloaded. ModelInfo does not override equals or
     * hashCode, so keys compare by identity and lookups by name iterate the key set.
     */
    private HashMap<ModelInfo, Boolean> pendingModels;
    /**
     * When true, tryUpdate queues the model on DownloadManager instead of downloading it through
     * runModelUpdate.
     */
    private boolean forceCheck = false;

    public ModelUpdater(Context context) {
        appContext = context;
    }

    /**
     * Clears forceCheck first, so this entry point takes the runModelUpdate path in tryUpdate.
     */
    public DownloadState update(Context context, ClassifierFactory.ModelType modelType) {
        this.forceCheck = false;
        return checkUpdate(context, modelType);
    }

    /**
     * Returns the downloader's state on the direct path, or an error state after exceptions. It
     * returns STATE_DEFAULT when the map is empty or the model is queued. retry is the number of
     * further attempts allowed after a failure.
     */
    private DownloadState tryUpdate(Context context, ClassifierFactory.ModelType modelType, int retry) {
        DownloadState state = DownloadState.STATE_DEFAULT;
        try {
            pendingModels = buildPendingMap(context, modelType);
            if (pendingModels != null) {
                // No built-in model matches the requested type, so listeners are told the models
                // are ready and nothing is downloaded.
                if (pendingModels.keySet().size() == 0) {
                    if (listener != null) {
                        listener.onPrepare();
                    }
                } else {
                    ModelInfo modelInfo = null;
                    // Only the first key is used; buildPendingMap stops after one match, so the
                    // map holds at most one entry.
                    Iterator<ModelInfo> iterator = pendingModels.keySet().iterator();
                    if (iterator.hasNext()) {
                        modelInfo = iterator.next();
                        // Passes the file type string, e.g. tflite for SCAN_DETECT, to the
                        // onStarted hook of the model entry.
                        modelInfo.onStarted(ModelUtils.getModelType(modelType));
                    }
                    if (this.forceCheck) {
                        startDownload(modelInfo);
                    } else {
                        state = runModelUpdate(modelInfo, this.forceCheck);
                        ClassifyLog.log(modelType.toString() + " update model result: " + state);
                        return state;
                    }
                }
            }
        } catch (Exception e) {
            DownloadListener downloadListener = this.listener;
            // JSON and IO failures are reported as error states; any other exception keeps
            // STATE_DEFAULT but still goes through the retry below.
            if (e instanceof JSONException) {
                state = DownloadState.STATE_SER_API_ERR;
                downloadListener = this.listener;
                if (downloadListener != null) {
                    downloadListener.onError("NetworkError", state);
                }
            } else if (e instanceof IOException) {
                state = DownloadState.STATE_SER_IO_ERR;
                downloadListener = this.listener;
                if (downloadListener != null) {
                    downloadListener.onError("NetworkError", state);
                }
            }
            // From checkUpdate with retry 2, the waits are 4000 - 2000 = 2000 ms and then 3000 ms,
            // so at most three attempts run before the last state is returned.
            if (retry > 0) {
                // wait longer the fewer retries are left, at least one second
                int wakeTime = 4000 - (1000 * retry);
                if (wakeTime <= 0) {
                    wakeTime = 1000;
                }
                try {
                    Thread.sleep(wakeTime);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag and skips any further retries.
                    Thread.currentThread().interrupt();
                    return state;
                }
                ClassifyLog.log("Model update failed, retry again after(" + wakeTime + "ms)! " + e.toString());
                return tryUpdate(context, modelType, retry - 1);
            }
        }
        return state;
    }

    /**
     * Builds a new downloader for each call with the current downloadListener and returns the
     * result of its download().
     */
    private DownloadState runModelUpdate(ModelInfo info, boolean isUpdate) {
        return new ModelDownloader(appContext, info, this.downloadListener).download();
    }

    /**
     * Reports NET_STATE_ERROR to the outward listener when checkUpdate refuses to run.
     */
    private void notifyNetworkError() {
        if (this.listener != null) {
            this.listener.onError("NetworkError", DownloadState.NET_STATE_ERROR);
        }
    }

    /**
     * Wraps the outward listener in an adapter that logs each event and keeps pendingModels
     * current. It then queues the model on the DownloadManager instance obtained with the
     * Initializer context.
     */
    private void startDownload(ModelInfo modelInfo) {
        if (this.downloadListener == null) {
            this.downloadListener = new DownloadListener() {
                @Override
                public void onPrepare() {
                    if (ModelUpdater.this.listener != null) {
                        ModelUpdater.this.listener.onPrepare();
                    }
                }

                @Override
                public void onDownloadStart(String modelName) {
                    ClassifyLog.log("Download started: " + modelName);
                    if (ModelUpdater.this.listener != null) {
                        ModelUpdater.this.listener.onDownloadStart(modelName);
                    }
                }

                @Override
                public void onError(String errMsg, DownloadState err) {
                    ClassifyLog.log("Download failed: " + err.toString());
                    // The error message is passed as the name to match, so onDownloadFailed
                    // compares it with model and file names.
                    ModelUpdater.this.onDownloadFailed(errMsg, err);
                }

                @Override
                public void onDownloadSuccess(String modelName) {
                    ClassifyLog.log("Download success: " + modelName);
                    if (ModelUpdater.this.listener != null) {
                        ModelUpdater.this.listener.onDownloadSuccess(modelName);
                    }
                    // Runs after the outward success callback, so listener hears onDownloadSuccess
                    // before any onPrepare that markDownloaded may trigger.
                    ModelUpdater.this.markDownloaded(modelName);
                }
            };
        }
        DownloadManager.getInstance(Initializer.getContext()).startDownload(modelInfo, this.downloadListener);
    }

    /**
     * Marks the first entry with this name as downloaded, then triggers onPrepare when every entry
     * is true; a null or empty map also counts as fully downloaded.
     */
    private void markDownloaded(String modelName) {
        if (this.pendingModels != null) {
            Iterator<ModelInfo> iterator = this.pendingModels.keySet().iterator();
            while (iterator.hasNext()) {
                ModelInfo info = iterator.next();
                if (info.getName().equals(modelName)) {
                    this.pendingModels.put(info, true);
                    break;
                }
            }
        }
        boolean isAllDown = true;
        if (this.pendingModels != null) {
            for (ModelInfo info2 : this.pendingModels.keySet()) {
                if (!this.pendingModels.get(info2).booleanValue()) {
                    isAllDown = false;
                }
            }
        }
        if (isAllDown && this.downloadListener != null) {
            this.downloadListener.onPrepare();
        }
    }

    /**
     * Marks the named entry as failed, then looks in the model root for a file with exactly that
     * name. If none exists, every file there is scheduled for deletion. If one exists, the entry
     * is set back to true and success is reported. listener receives the error in both cases.
     */
    private void onDownloadFailed(String modelName, DownloadState downloadState) {
        Iterator<ModelInfo> iterator;
        ModelInfo info;
        if (this.pendingModels != null) {
            iterator = this.pendingModels.keySet().iterator();
            while (iterator.hasNext()) {
                info = iterator.next();
                if (info.getName().equals(modelName)) {
                    this.pendingModels.put(info, false);
                    break;
                }
            }
        }
        // the model counts as failed unless a file of that name is already present
        boolean hasError = true;
        File modelRoot = ClassifyLog.getModelRoot(this.appContext);
        if (modelRoot != null && modelRoot.listFiles().length > 0) {
            for (File file : modelRoot.listFiles()) {
                if (file.getName().equals(modelName)) {
                    hasError = false;
                }
            }
        }
        if (hasError) {
            if (modelRoot != null && modelRoot.listFiles().length > 0) {
                for (File file : modelRoot.listFiles()) {
                    // deleteOnExit only registers the file; nothing is removed until the virtual
                    // machine terminates.
                    file.deleteOnExit();
                }
            }
        } else {
            if (this.pendingModels != null) {
                iterator = this.pendingModels.keySet().iterator();
                while (iterator.hasNext()) {
                    info = iterator.next();
                    if (info.getName().equals(modelName)) {
                        this.pendingModels.put(info, true);
                        break;
                    }
                }
            }
            if (this.listener != null) {
                this.listener.onDownloadSuccess(modelName);
            }
        }
        if (this.listener != null) {
            // Sent even when a matching file turned the failure into a success above.
            this.listener.onError("NetworkError", downloadState);
        }
    }

    // builds the pending map from a built-in model list, keeping only the requested type
    private HashMap<ModelInfo, Boolean> buildPendingMap(Context context, ClassifierFactory.ModelType modelType) {
        HashMap<ModelInfo, Boolean> pendingModels = new HashMap<>();
        // Parses a fixed JSON string holding a single entry; a model type matches when its
        // toString() equals the entry's name.
        for (ModelInfo modelInfo : new Gson().fromJson("{\"Status\": \"OK\",\"Data\": [{\"ID\": 3,\"Name\": \"rect_detection\",\"Msg\": \"四边形检测\",\"Ctime\": \"2018-11-20T17:49:06Z\"}]}", ModelResponse.class).getData()) {
            if (modelType.toString().equals(modelInfo.getName())) {
                pendingModels.put(modelInfo, false);
                break;
            }
        }
        // An empty map means no built-in entry matched the type.
        return pendingModels;
    }

    /**
     * Synchronized so that concurrent callers on one instance run checks one at a time and do not
     * replace pendingModels during an attempt.
     */
    private synchronized DownloadState checkUpdate(Context context, ClassifierFactory.ModelType modelType) {
        // Free space under 50, in the unit getFreeSpace reports, blocks the check.
        boolean isStorageRunout = ClassifyLog.getFreeSpace(ClassifyLog.getStorageDir(context)) < 50L;
        // Used only in the log message below; the decision depends on Wi-Fi and storage alone.
        boolean isNetworkAvailable = ModelSupport.isNetworkAvailable(context) || Initializer.isReady();
        if (ModelSupport.isWifi(context) && !isStorageRunout) {
            boolean isMainThread = ClassifyLog.isMainThread();
            // Rejected on the main thread because tryUpdate can sleep for seconds between retries.
            if (isMainThread) {
                ClassifyLog.warn("do not check model in main thread!!!");
                if (this.listener != null) {
                    this.listener.onError("NetworkError", DownloadState.STATE_THREAD_EXCEPTION);
                }
                return DownloadState.STATE_THREAD_EXCEPTION;
            }
            return tryUpdate(context, modelType, 2);
        }
        ClassifyLog.warn("Current network state is not wifi or storage is no capacity, ignore model update check.(" + isNetworkAvailable + ", " + isStorageRunout + ")");
        notifyNetworkError();
        return DownloadState.NET_STATE_ERROR;
    }
}
