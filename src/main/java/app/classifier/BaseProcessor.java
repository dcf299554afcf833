/*
 * Base for processors that make sure a model is present before doing work. process uses
 * needsUpdate to check three things: the model for getModelType is downloaded, the subclass
 * reports isReady, and the stored per-type version equals the global model version. If any check
 * fails, it downloads through the engine, and only a successful download sets the type's current
 * version to the global one. If the model is then ready, prepare runs before doProcess on every
 * call; otherwise the download state's text is returned in place of a result.
 */
package app.classifier;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import app.core.EngineFactory;
import app.config.ModelConfigStore;
import app.download.DownloadState;
import app.download.ModelChecker;
import app.util.ClassifyLog;

public abstract class BaseProcessor<T, R> implements TextClassifier<T, R> {
    private Context context;
    /**
     * Last download result; it stays STATE_DEFAULT until a download is attempted, and process
     * returns its text on failure.
     */
    protected DownloadState state = DownloadState.STATE_DEFAULT;

    public BaseProcessor(Context context) {
        this.context = context;
        // The result is dropped, but the call still reads the versions through
        // ModelConfigStore.getModelCurrentVersion, which stores a version-1 entry for this type if
        // none exists; isReady is also invoked here before any subclass field initialisers run.
        needsUpdate();
    }

    /**
     * Maps the whole model file read-only for the interpreter; the stream is closed once mapped.
     */
    protected static MappedByteBuffer loadModel(File model) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(model)) {
            FileChannel fileChannel = inputStream.getChannel();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
        }
    }

    private boolean downloadModel(Context context) {
        // The engine for this model type performs the fetch; its returned state is kept in the
        // field so process can report it.
        this.state = EngineFactory.getInstance(context).createEngine(getModelType()).update(context, getModelType());

        boolean ret = this.state == DownloadState.STATE_DOWNLOAD_SUCCESS;
        ClassifyLog.info("<sync> " + this.getModelType().toString() + " download result : " + this.state.toString());
        // Example: global version 3 and stored version 1 for the type; after a successful download
        // the stored version becomes 3 and isVersionMismatch turns false.
        if (DownloadState.STATE_DOWNLOAD_SUCCESS == this.state) {
            ModelConfigStore.setModelCurrentVersion(this.getModelType(), ModelConfigStore.getModelVersion());
        }
        return ret;
    }

    /**
     * 判断模型文件是否有效
     */
    private boolean isModelExisting(ClassifierFactory.ModelType type) {
        if (type == null)
            return false;

        return ModelChecker.isModelDownloaded(this.context, type.toString());
    }

    private boolean isVersionMismatch() {
        return ModelConfigStore.getModelCurrentVersion(this.getModelType()) != ModelConfigStore.getModelVersion();
    }

    /**
     * 判断模型和配置版本是否一致(不一致则更新), 判断模型文件是否有效(无效则更新)
     */
    private boolean needsUpdate() {
        boolean isExisting = isModelExisting(this.getModelType()),
                ready = this.isReady(),
                versionMismatch = this.isVersionMismatch();
        // Any one of the three conditions forces an update.
        return !isExisting || !ready || versionMismatch;
    }

    @Override
    public R process(T data) {
        R result = null;
        boolean success;

        boolean update = this.needsUpdate();

        // Short-circuit: the download runs only when an update is needed; otherwise state keeps
        // its previous value.
        success = !update || this.downloadModel(context);

        String errMsg = this.state.toString();

        // Readiness is checked again after a download, since a successful download is not itself
        // taken as proof that every file the subclass needs is in place.
        success = success && this.isReady();

        if (success) {
            this.prepare();
            result = this.doProcess(data);
        } else {
            try {
                // On failure the caller gets the state's string form as the result instead of a
                // processed value.
                result = (R) errMsg;
            } catch (ClassCastException e) {
                ClassifyLog.error(e.getMessage());
            }
        }

        return result;
    }

    protected Context getContext() {
        return this.context;
    }

    public abstract R doProcess(T data);

    public abstract boolean isReady();

    public abstract ClassifierFactory.ModelType getModelType();

    public abstract void prepare();

    @Override
    public abstract void close();

    protected String getLogPrefix() {
        return "<" + this.getModelType().toString() + "> ";
    }

}
