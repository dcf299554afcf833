/*
 * Drives the save-as screen. It holds the SaveParam destination config, writes the document
 * through the SaveController singleton, and publishes progress, result and output path through
 * LiveData and observable fields. Every save first produces a local file: type 5004 writes into
 * the chosen folder, while cloud types 5000–5003 write a uniquely named file in the cache
 * directory. openFile then either marks a local save finished or starts UploadFileService for the
 * cloud copy. save() only proceeds after setRunning(true), and the document is opened only after
 * markDocumentReady. The subscribe helpers run work on TaskExecutor, deliver results on the main
 * thread and send every failure to one shared error handler.
 */
package cn.norvavio.pdf.viewer.save;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.io.AppLog;
import app.io.FileUtils;
import app.io.task.TaskExecutor;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.storage.FilePaths;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.helper.ReleaseHelper;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.save.progress.SaveProgressPresenter;
import cn.norvavio.pdf.viewer.save.progress.SaveProgressView;
import cn.norvavio.pdf.viewer.save.stamp.PromoItem;
import cn.norvavio.pdf.viewer.save.stamp.SignLinkTask;
import cn.norvavio.pdf.viewer.save.stamp.StampImageTask;
import cn.norvavio.pdf.viewer.save.task.bool.BoolSaveTask;
import cn.norvavio.pdf.viewer.save.task.string.StringSaveTask;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveAsViewModel extends AndroidViewModel implements SaveProgressView {
    private static final String TAG = "SaveAsViewModel";
    public ObservableField<String> statusText;
    public ObservableBoolean canSave;
    public ObservableBoolean isSaving;
    public ObservableBoolean isEnabled = new ObservableBoolean(true);
    /**
     * When true, save() copies the original file instead of having SaveController write the
     * document. uniqueFileName then returns the name without an index or an existence check.
     */
    boolean useTempFile = false;
    //保存配置
    private SaveParam config;
    //保存结果
    private MutableLiveData<Boolean> resultData;
    /**
     * Progress signal for the UI. It holds 0 on start, the reported value while saving, -1 on
     * cancel or when running was cleared, and null on error or when a local save completes.
     */
    private MutableLiveData<Integer> progressData;
    //保存（或上传）成功后的本地文件路
    private MutableLiveData<String> pathData;
    //转换器
    private StringSaveTask exportHelper;
    /**
     * Gates save() and the upload in openFile. cancel() and the error handler clear it.
     */
    private AtomicBoolean running;
    private CompositeDisposable disposables;
    private List<Future> futures;
    //统一的任务监听入口
    private SaveProgressPresenter taskListener = new SaveProgressPresenter(this);
    /**
     * Opened lazily in save() and shared with SaveController. dispose() closes it only when
     * documentReady is set.
     */
    private PDFDocument document;
    /**
     * Target file in the cache directory for cloud saves. save() assigns it just before
     * ensureOutputFile.
     */
    private File outputFile;
    private Consumer<Throwable> errorHandler;
    /**
     * Set by markDocumentReady. save() does not open the document before this is set.
     */
    boolean documentReady = false;

    /**
     * initState creates all observables, LiveData, the error handler and the disposables. config
     * stays null until getConfig or setConfig is called.
     */
    public SaveAsViewModel(@NonNull Application application) {
        super(application);
        initState();
    }

    /**
     * Builds the default local-save config (type 5004, app root directory, localized default name)
     * and stores it, replacing any saved default. dstName and originalPath are not set here.
     */
    private void initConfig() {
        config = new SaveParam();
        config.displayName = getApplication().getString(R.string.public_pdf_save_as_local_file_default);
        config.dstDir = FilePaths.appRootDir;
        //本地保存
        config.type = 5004;
        SaveAsUtils.saveDefaultConfig(config);
    }

    /**
     * An IOException while creating the file is printed and swallowed, so save() carries on either
     * way.
     */
    private void ensureOutputFile() {
        //先确保转换使用的文件已创建成功
        if (!outputFile.exists()) {
            try {
                FileUtils.touchFile(outputFile.getAbsolutePath());
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initState() {
        isSaving = new ObservableBoolean(false);
        canSave = new ObservableBoolean(true);
        statusText = new ObservableField<>();
        pathData = new MutableLiveData<>();
        progressData = new MutableLiveData<>();
        resultData = new MutableLiveData<>();
        // A TimeoutException, which can come from the 30-second helpers, adds a toast. Every
        // failure then clears running, sets false on resultData and calls ReleaseHelper.release().
        // setValue is allowed here because observeOn delivers errors on the main thread.
        errorHandler = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (throwable instanceof TimeoutException) {
                    ToastUtils.showShort(getApplication(), R.string.pdf_save_as_timeout);
                }
                setRunning(false);
                resultData.setValue(false);
                throwable.printStackTrace();
                ReleaseHelper.release();
            }
        };
        running = new AtomicBoolean(false);
        disposables = new CompositeDisposable();
        futures = new LinkedList<>();
    }

    /**
     * 判断配置是否有效
     */
    private boolean isConfigInvalid() {
        // A config counts as invalid when it is null or lacks a display name or destination
        // directory.
        return config == null
                || TextUtils.isEmpty(config.displayName) || TextUtils.isEmpty(config.dstDir);
    }

    /**
     * 拷贝并打开通知
     */
    private void copyAndNotify(String src, String des, boolean realy) {

        File srcFile = new File(src);
        File desFile = new File(des);
        if (!srcFile.exists()) {
            return;
        }
        if (ExternalStorageHelper.isExternalFile(desFile)) {

            ExternalStorageHelper.copyToExternal(ExternalStorageHelper.getExternalFile(des), srcFile);

        } else {
            if (!src.equals(des)) {
                FileUtils.copyFile(srcFile, desFile);
            }
        }
        if (!desFile.exists()) {
            return;
        }
        if (realy) {
            openFile(des);
        }
        notifyPath(des);
    }

    /**
     * 设置路径值
     */
    private void setConfigPath(String pdfFilePath) {
        initConfig();
        config.originalPath = pdfFilePath;
    }

    private void notifyPath(String s) {
        pathData.postValue(s);
    }

    public void markDocumentReady() {
        documentReady = true;
    }

    /**
     * Runs the link and cover-stamp PromoItems on the AsyncTask and then saves whether they
     * succeeded or not; a failure only adds a log line. save() therefore runs on the main thread
     * from onPostExecute.
     */
    public void showEditorPromo() {
        //执行打标操作
        PromoItem signLinkTask = new SignLinkTask(
                getApplication().getResources().getString(R.string.pdf_save_as_by_editor),
                getApplication().getResources().getString(R.string.public_google_play_editor_url),
                5);
        PromoItem stampImageTask = new StampImageTask(
                "editor_trial_cover.webp",
                getApplication().getResources().getString(R.string.public_google_play_editor_url),
                getApplication().getResources().getString(R.string.public_action_pay_member_url));
        SaveAsTask saveAsTask = new SaveAsTask();
        saveAsTask.setCallback(new SaveAsTask.ResultCallback() {
            @Override
            public void onSuccess() {
                //添加封面、打标成功，进行保存操作
                save();
            }

            @Override
            public void onFailure() {
                AppLog.warn(TAG, "==============Add cover or link error===============");
                //添加封面、打标失败，进行保存操作
                save();
            }
        });
        //执行打标、添加封面任务
        saveAsTask.execute(signLinkTask, stampImageTask);
        //完成任务进行保存
    }

    public BoolSaveTask.BoolSaveTaskBuilder newExportTask() {
        return new BoolSaveTask.BoolSaveTaskBuilder();

    }

    /**
     * Created on first call and reused afterwards.
     */
    public StringSaveTask getExportHelper() {
        if (exportHelper == null) {
            exportHelper = new StringSaveTask();
        }
        return exportHelper;
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * Repairs config in three steps: keep the current one if valid, otherwise load the stored
     * default, otherwise create and store a new local default. originalPath is refreshed from
     * DocumentManager only on this repair path, so a valid config keeps whatever originalPath it
     * already had.
     */
    public SaveParam getConfig() {
        if (isConfigInvalid()) {
            config = SaveAsUtils.loadDefaultConfig();
            if (isConfigInvalid()) {
                initConfig();
            }
            config.originalPath = DocumentManager.getInstance().getOriginalPath();
        }
        return this.config;
    }

    /**
     * Also stores the config as the new default, so loadDefaultConfig returns it next time.
     */
    public void setConfig(SaveParam config) {
        this.config = config;
        SaveAsUtils.saveDefaultConfig(this.config);
    }

    /**
     * running is cleared first, so an openFile that follows posts -1 instead of starting an
     * upload.
     */
    public void cancel() {
        setRunning(false);
        SaveController.getInstance().interruptSave();
    }

    //结果
    LiveData<Boolean> getResultData() {
        return resultData;
    }

    LiveData<Integer> getProgressData() {
        return progressData;
    }

    LiveData<String> getPathData() {
        return pathData;
    }

    /**
     * Runs callable on TaskExecutor, delivers the value on the main thread and sends errors to
     * errorHandler. The disposable is added to disposables, so dispose() cancels it.
     */
    public <T> Disposable subscribeTask(Callable<T> callable, Consumer<T> observer) {
        Disposable disposable = Single.fromCallable(callable)
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer, errorHandler);
        disposables.add(disposable);
        return disposable;
    }

    /**
     * Same as subscribeTask, except that it fails with TimeoutException after 30 seconds.
     * errorHandler turns that into the timeout toast.
     */
    public <T> Disposable subscribeWithTimeout(Callable<T> callable, Consumer<T> observer) {
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(TaskExecutor.getExecutor()))
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer, errorHandler);
        disposables.add(disposable);
        return disposable;
    }

    /**
     * The timeout covers only the callable. function then runs and turns the list into one String
     * for observer.
     */
    public <T> Disposable subscribeListTask(Callable<List<T>> callable,
                                           Function<List<T>, String> function,
                                           Consumer<String> observer) {
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(TaskExecutor.getExecutor()))
                .map(function)
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer, errorHandler);
        disposables.add(disposable);
        return disposable;
    }

    public void save() {
        // Nothing happens unless setRunning(true) was called and an original path is known. config
        // must already be non-null here, so getConfig or setConfig has to run first.
        if (!isRunning() || TextUtils.isEmpty(config.originalPath)) {
            return;
        }
        SaveParam config = this.config;
        String fileName = config.dstName + ".pdf";
        taskListener.setOpenAfterSave(config.type != 5004);
        taskListener.setFilePath(config.originalPath);

        try {
            // The document is opened once, only after markDocumentReady, and handed to
            // SaveController. An Error while opening (Error, not Exception, is caught) posts an
            // empty path and stops the save.
            if (document == null && documentReady) {
                document = PDFDocument.open(this.config.originalPath);
                SaveController.getInstance().setDocument(document);
            }
        } catch (Error e) {
            pathData.postValue("");
            return;
        }

        switch (config.type) {
            //云端保存：先在缓存目录生成文件再上传
            case 5000:
            case 5001:
            case 5002:
            case 5003: {
                if (futures.size() > 1) {
                    return;
                }
                // The first candidate already carries index 1. For example, dstName "Report" gives
                // Report(1).pdf if that name is free in the cache directory, otherwise
                // Report(2).pdf, and so on.
                fileName = uniqueFileName(config.dstName + ".pdf", FilePaths.cacheDir, true);
                outputFile = new File(FilePaths.cacheDir, fileName);
                ensureOutputFile();
                if (useTempFile) {
                    // In temp-file mode the original is copied into the cache file and openFile is
                    // called at once, bypassing SaveController.
                    copyAndNotify(config.originalPath, outputFile.getAbsolutePath(), true);
                    break;
                }

                SaveController.getInstance().addListener(taskListener);
                SaveController.getInstance().saveToFile(outputFile.getAbsolutePath(), !this.config.hideProgress);
                break;
            }
            //本地保存
            case 5004: {
                // A local save targets dstDir/dstName.pdf, with no uniqueness check here.
                fileName = config.dstDir + File.separator + fileName;

                if (useTempFile) {
                    // With realy false the copy is only reported through pathData, and openFile is
                    // not called.
                    copyAndNotify(config.originalPath, fileName, false);
                    break;
                }

                SaveController.getInstance().addListener(taskListener);
                SaveController.getInstance().saveToFile(fileName, !this.config.hideProgress);

                break;
            }
        }
        // Tracked for every call that got past the early returns, including one whose type matched
        // no case.
        ShareEventReporter.getInstance().trackSaveAs(config.type);
    }

    /**
     * For example "Report.pdf" with checkFile true tries Report(1).pdf, then Report(2).pdf, until
     * no such file exists in dir. With checkFile false the candidates and the result carry no
     * extension. In temp-file mode the name without its extension is returned at once.
     */
    String uniqueFileName(String fileName, String dir, boolean checkFile) {
        int epoch = 1;
        while (true) {
            String uniqueName;
            if (useTempFile) {
                uniqueName = SaveAsUtils.appendIndex(fileName, Integer.MIN_VALUE);
            } else {
                uniqueName = SaveAsUtils.appendIndex(fileName, epoch);
            }
            if (checkFile) {
                uniqueName = uniqueName + ".pdf";
            }
            if (useTempFile) {
                return uniqueName;
            }
            if (!new File(dir, uniqueName).exists()) {
                return uniqueName;
            }
            epoch++;
        }
    }

    public void setTempFileMode(boolean b) {
        this.useTempFile = b;
    }

    public void setRunning(boolean running) {
        this.running.set(running);
    }

    /**
     * Local type 5004 posts null progress to mark completion. Each cloud type builds its matching
     * UploadFileService intent, named dstName.pdf rather than the indexed cache file name. If
     * running was cleared in the meantime, -1 is posted and no service starts; otherwise a null
     * path is posted once the service is started.
     */
    @Override
    public void openFile(String filePath) {
        SaveParam config = this.config;

        String fileName = config.dstName + ".pdf";
        Intent uploadIntent = null;
        switch (config.type) {
            case 5004:
                uploadIntent = null;
                break;
            case 5000:
                uploadIntent = SaveAsUtils.newCloudUploadIntent(
                        getApplication(), filePath, fileName, config.groupId, config.parentId);
                break;
            case 5001:
                uploadIntent = SaveAsUtils.newDropboxUploadIntent(
                        getApplication(), filePath, fileName, config.remoteId);
                break;
            case 5002:
                uploadIntent = SaveAsUtils.newGoogleDriveUploadIntent(
                        getApplication(), filePath, fileName, config.remoteId);
                break;
            case 5003:
                uploadIntent = SaveAsUtils.newOneDriveUploadIntent(
                        getApplication(), filePath, fileName, config.remoteId);
                break;
        }
        if (uploadIntent == null) {
            progressData.postValue(null);
        } else {
            if (!isRunning()) {
                progressData.postValue(-1);
                return;
            }
            getApplication().startService(uploadIntent);
            notifyPath(null);
        }
    }

    public void checkAndSave(String s) {
        // Every type other than 5003, and an empty s, saves at once.
        if (s.isEmpty() || config.type != 5003) {
            save();
            return;
        }
        subscribeTask(new Callable<Object>() {
            @Override
            public Object call() {
                SaveAsUtils.checkDriveFile(s);
                return Boolean.TRUE;
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                save();
            }
        });
    }

    @Override
    public void showError(int error) {
        // Error code 5 also shows the no-space toast. Every error then posts null progress through
        // the main-thread handler.
        if (error == 5) {
            ToastUtils.showLong(getApplication(), R.string.public_pdf_no_space_error);
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                progressData.postValue(null);
            }
        });
    }

    @Override
    public void showSaved(String path) {
        notifyPath(path);
    }

    @Override
    public void onCancelled() {
        // setValue must run on the main thread, hence the post. -1 is the cancel signal the UI
        // observes.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                progressData.setValue(-1);
            }
        });
        AppLog.debug(TAG, "onInterrupt =========== postValue(-1)");
    }

    @Override
    public void setProgress(int progress) {
        progressData.postValue(progress);
    }

    @Override
    public void onSaveStart() {
        AppLog.debug(TAG, "onCloudFileSuccess: ========== onBegin register");
        // 0 tells the UI that a save has begun.
        progressData.postValue(0);
    }

    @Override
    protected void onCleared() {
        // Removing the presenter from the SaveController singleton stops it from holding on to
        // this view model. Subscriptions and the document are not touched here; dispose() handles
        // those.
        SaveController.getInstance().removeListener(taskListener);
        taskListener = null;
        ReleaseHelper.release();
        AppLog.debug(TAG, "SaveAsViewModel onCleared:  ======================== ");
    }

    /**
     * Saves nothing. For a cloud type whose account is available it returns with the config
     * unchanged. If the account is missing it falls back to a local default config that keeps the
     * original path. Type 5004 and unknown types return unchanged.
     */
    public void checkAccessAndSave() {
        SaveParam config = getConfig();
        switch (config.type) {
            //同步逻辑
            case 5000:
                if (SaveAsUtils.isCloudLoggedIn()) {
                    return;
                }
                break;
            case 5001:
                if (CloudPrefs.getInstance().hasDropBoxToken()) {
                    return;
                }
                break;
            case 5002:
                if (CloudPrefs.getInstance().hasGoogleAccount()) {
                    return;
                }
                break;
            case 5003:
                if (CloudPrefs.getInstance().isOneDrive()) {
                    return;
                }
                break;
            default:
                return;
        }
        //账号不可用时回退到本地默认配置
        setConfigPath(config.originalPath);
    }

    public void cancelCloudTask() {
        // Each step of the chain is null-checked, so the call does nothing when there are no
        // reader views or no cloud task.
        if (ReaderViewsManager.getInstance() != null) {
            if (ReaderViewsManager.getInstance().getViews() != null) {
                if (ReaderViewsManager.getInstance().getViews().getCloudTask() != null) {
                    ReaderViewsManager.getInstance().getViews().getCloudTask().cancel();
                }
            }
        }
    }

    /**
     * Cancels every subscription made through the subscribe helpers. A disposed
     * CompositeDisposable also disposes anything added later, so those helpers deliver nothing
     * after this. The document is closed only if it was opened after documentReady was set.
     */
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        if (document != null && documentReady) {
            document.close();
        }
    }
}
