/*
 * Coordinates saving of the open PDF. It owns one SaveThread and relays every PdfIo save callback
 * to the listeners registered here. saveDocument chooses whether to wait for a running save, start
 * a save to the original file, or finish at once. Success, error and cancel all end in finishSave,
 * which runs the pending finish action once and hides the save indicator. One instance is shared
 * until onRelease clears it.
 */
package cn.norvavio.pdf.viewer.save;

import android.net.Uri;

import base.lib.core.DebugConfig;
import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.io.PdfIo;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.crash.CrashHistoryManager;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.viewer.common.indicator.SaveIndicator;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存控制器，管理文档保存线程并分发保存回调
 */
public class SaveController extends BaseComponent implements PdfIo.OnSaveListener {

    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * onRelease resets it to null, so the next getInstance builds a fresh controller.
     */
    private static volatile SaveController instance = null;
    private SaveThread saveThread;

    /**
     * onError empties this list after notifying it, and onRelease sets it to null, which the null
     * checks in each callback tolerate.
     */
    private List<PdfIo.OnSaveListener> listeners = new ArrayList<>();
    /**
     * Set by saveDocument and cleared by runFinishAction right after running, so a later terminal
     * callback does not run it twice.
     */
    private Runnable finishAction;
    /**
     * Guards the indicator so beginSaving and endSaving show and hide it only once per save.
     */
    private volatile boolean saving = false;

    private PDFDocument document;

    /**
     * Only a successful save keeps the crash-history selection; an error or a cancel clears it
     * before the finish action runs.
     */
    private void finishSave(boolean hasSaveSuccess) {
        if (!hasSaveSuccess) {
            resetShareTask();
        }
        runFinishAction();
    }

    private boolean isDocModified() {
        // 用文档脏标识来判断是否需要保存
        PDFDocument document = DocumentManager.getInstance().getDocument();
        // With no open document this counts as unmodified, so saveDocument finishes immediately.
        boolean modified = document != null && document.isDirty();
        if(modified && DEBUG) AppLog.debug("SaveController", "need checkDocModify ");
        return modified;
    }

    private void endSaving() {
        if (saving) {
            saving = false;
            SaveIndicator.hide();
        }
    }

    private void runFinishAction() {
        if (finishAction != null) {
            finishAction.run();
            finishAction = null;
        }
        endSaving();
    }

    public static SaveController getInstance() {
        if (null == instance) {
            synchronized (SaveController.class) {
                if (null == instance) {
                    instance = new SaveController();
                }
            }
        }
        return instance;
    }

    private void beginSaving() {
        if (!saving) {
            saving = true;
            SaveIndicator.show();
        }
    }

    private void stopSaveThread(){
        if(saveThread != null){
            saveThread.quit();
            saveThread = null;
        }
    }

    @Override
    public void onProgress(float progress) {
        if (listeners != null && listeners.size() > 0) {
            for (PdfIo.OnSaveListener listener : listeners) {
                listener.onProgress(progress);
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listeners != null && listeners.size() > 0) {
            for (PdfIo.OnSaveListener listener : listeners) {
                listener.onError(errCode, errMsg);
            }
            // Listeners are dropped after an error, so they must register again to hear about a
            // later save; success and cancel keep them.
            listeners.clear();
        }
        finishSave(false);
    }

    public synchronized void addListener(final PdfIo.OnSaveListener listener) {
        if (null == listener) {
            AppLog.debug("SaveController", "register Ignore, the listener is null");
            return;
        }
        listeners.add(listener);
    }

    public void setDocument(PDFDocument document) {
        this.document = document;
    }

    /**
     * The action is stored first. If a save is already running, this only shows the indicator and
     * that save's callback runs the action. A dirty document starts a save to the original file.
     * Otherwise the action runs at once.
     */
    public void saveDocument(Runnable finishAction) {
        this.finishAction = finishAction;
        if (isSaving()) {
            beginSaving();
        } else if (isDocModified()) {
            beginSaving();
            saveCurrentFile();
        } else {
            runFinishAction();
        }
    }

    /**
     * The first call creates and starts the thread. Later calls hand it the chosen document, which
     * replaces its saver. Either way this controller is registered again as the thread's listener.
     */
    public SaveThread getSaveThread() {
        if (saveThread == null) {
            saveThread = new SaveThread(document == null
                    ? DocumentManager.getInstance().getDocument()
                    : document);
            saveThread.start();
        } else {
            saveThread.setDocument(document == null
                    ? DocumentManager.getInstance().getDocument()
                    : document);
        }
        saveThread.addListener(this);
        return saveThread;
    }

    @Override
    public void onSuccess(String dstPath) {
        if (listeners != null && listeners.size() > 0) {
            for (PdfIo.OnSaveListener listener : listeners) {
                listener.onSuccess(dstPath);
            }
        }
        finishSave(true);
    }

    public void saveToFile(String filePath, boolean mutable) {
        // 目标路径位于外部存储中
        if (ExternalStorageHelper.isInExternalRoot(new File(filePath))) {
            // 拷贝原文件到指定路径
            DocumentManager documentManager = DocumentManager.getInstance();
            Uri destinationUri = ExternalStorageHelper.createDocumentForPath(filePath);
            ExternalStorageHelper.copyFileToUri(destinationUri, documentManager.getOriginalFile());
        }
        getSaveThread().saveAs(filePath, mutable);
    }

    @Override
    public void onCancel() {
        if (listeners != null && listeners.size() > 0) {
            for (PdfIo.OnSaveListener listener : listeners) {
                listener.onCancel();
            }
        }
        finishSave(false);
    }

    public synchronized void removeListener(final PdfIo.OnSaveListener listener) {
        if (null == listener) {
            AppLog.debug("SaveController", "unregister Ignore, the listener is null");
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void onSaveStart() {
        if (listeners != null && listeners.size() > 0) {
            for (PdfIo.OnSaveListener listener : listeners) {
                listener.onSaveStart();
            }
        }
    }

    @Override
    protected void onRelease() {
        // Callbacks that arrive after this see a null list and skip notifying.
        stopSaveThread();
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
        instance = null;
    }

    public void resetShareTask() {
        CrashHistoryManager.getInstance().clearSelected();
    }

    public void autoSave() {
        DocumentManager documentManager = DocumentManager.getInstance();
        // 只在未处于保存过程时执行临时文件保存
        PDFDocument doc = documentManager.getDocument();
        if (doc != null && doc.hasUnsavedChanges() && !isSaving()) {
            String cacheFilePath = documentManager.getCacheFile().getAbsolutePath();
            // Temp saves go to DocumentManager's cache file rather than the original.
            getSaveThread().saveTemp(cacheFilePath);
        }
    }


    public void saveCurrentFile() {
        String originFilePath = DocumentManager.getInstance().getOriginalFile().getAbsolutePath();
        getSaveThread().saveFile(originFilePath);
    }

    public void interruptSave() {
        getSaveThread().cancelSave();
    }

    public boolean isSaving() {
        // This goes through getSaveThread, so even a status check can create and start the thread
        // and re-register this listener.
        return getSaveThread().isSaving();
    }

    public void discardChanges() {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        // Reverting the edits and marking the document clean means isDocModified no longer asks
        // for a save. A document must be open.
        if(document.hasUnsavedChanges()) {
            document.getEditor().discardChanges();
            document.markClean();
        }
    }

    public void checkAutoSave() {
        autoSave();
    }
}
