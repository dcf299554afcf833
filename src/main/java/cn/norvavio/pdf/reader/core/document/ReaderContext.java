package cn.norvavio.pdf.reader.core.document;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.io.PdfIo;
import cn.norvavio.moffice.pdf.core.io.PdfSaver;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.common.config.base.CommonConfig;
import cn.norvavio.pdf.reader.core.document.callback.ResultCallback;
import cn.norvavio.pdf.viewer.save.SaveFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The document the reader has open, with the callbacks that wait for it. getHost stays null until
 * a document has been opened, and shell fragments wait for it through addReadyCallback.
 */
public class ReaderContext {

    private static final ReaderContext INSTANCE = new ReaderContext();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> openedListeners = new ArrayList<>();
    private final List<Runnable> readyCallbacks = new ArrayList<>();
    private final SaveManager saveManager = new SaveManager();
    private final FloatingBarAction floatingBarAction = new FloatingBarAction();

    private PDFReader reader;
    private PDFReader host;
    private PDFDocument document;
    private String filePath;
    private String password;
    private boolean controllerTouchEnabled = true;
    private Runnable floatingBarDismissCallback;

    public static ReaderContext getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
        this.host = null;
        this.document = null;
        this.filePath = null;
        this.password = null;
    }

    /**
     * Opens the file and, once it is open, tells the opened listeners and ready callbacks on the
     * main thread. A document that needs a password is opened only when the password fits.
     */
    public void openDocument(String path, String password) {
        this.filePath = path;
        this.password = password;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        PDFDocument doc;
        try {
            doc = PDFDocument.open(path);
        } catch (RuntimeException e) {
            return;
        }
        if (doc == null) {
            return;
        }
        if (doc.needsPassword() && (password == null || !doc.reopenWithPassword(password))) {
            doc.dispose();
            return;
        }
        document = doc;
        host = reader;
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(openedListeners);
                dispatch(readyCallbacks);
            }
        });
    }

    private static void dispatch(List<Runnable> callbacks) {
        // Callbacks may remove themselves while running, so a copy is walked.
        for (Runnable r : new ArrayList<>(callbacks)) {
            r.run();
        }
    }

    public void addOnOpenedListener(Runnable listener) {
        openedListeners.add(listener);
    }

    public void removeOnOpenedListener(Runnable listener) {
        openedListeners.remove(listener);
    }

    public void addReadyCallback(Runnable callback) {
        readyCallbacks.add(callback);
    }

    public void removeReadyCallback(Runnable callback) {
        readyCallbacks.remove(callback);
    }

    /**
     * The reader once its document is open; null before.
     */
    public PDFReader getHost() {
        return host;
    }

    public PDFDocument getDocument() {
        return document;
    }

    public String getFilePath() {
        return filePath;
    }

    public File getFile() {
        return filePath == null ? null : new File(filePath);
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public boolean isControllerTouchEnabled() {
        return controllerTouchEnabled;
    }

    public void setControllerTouchEnabled(boolean enabled) {
        this.controllerTouchEnabled = enabled;
    }

    public CommonConfig getConfig() {
        return CommonConfig.getInstance();
    }

    public SaveManager getSaveManager() {
        return saveManager;
    }

    public FloatingBarAction getFloatingBarAction() {
        return floatingBarAction;
    }

    /**
     * The floating bar offers to remove the password, so it is only for documents opened with one.
     */
    public boolean isFloatingBarDisabled() {
        return document == null || TextUtils.isEmpty(password);
    }

    public void setFloatingBarDismissCallback(Runnable callback) {
        this.floatingBarDismissCallback = callback;
    }

    /**
     * Called before the reader finishes: no more shell callbacks are run.
     */
    public void prepareClose() {
        openedListeners.clear();
        readyCallbacks.clear();
        floatingBarDismissCallback = null;
        host = null;
    }

    /**
     * Saves the open document over its file when it has changes.
     */
    public class SaveManager {

        public void save(Activity activity, ResultCallback callback) {
            if (document == null || filePath == null) {
                callback.onCancel();
                return;
            }
            if (!document.hasUnsavedChanges()) {
                callback.onResult(null);
                return;
            }
            SaveResult result = new SaveResult();
            PdfSaver saver = new PdfSaver(document, new SaveFileManager());
            saver.setOnSaveListener(result);
            saver.save(filePath);
            callback.onResult(result.error);
        }
    }

    /**
     * The floating bar's action: saves a copy without the password and opens it in place of the
     * protected file.
     */
    public class FloatingBarAction {

        public void execute(Context context, cn.norvavio.pdf.reader.core.context.callback.ResultCallback callback) {
            if (document == null || filePath == null) {
                callback.onFailure("no document");
                return;
            }
            File src = new File(filePath);
            File dst = new File(src.getParentFile(), "decrypted_" + src.getName());
            SaveResult result = new SaveResult();
            PdfSaver saver = new PdfSaver(document, new SaveFileManager());
            saver.setOnSaveListener(result);
            saver.saveAs(dst.getAbsolutePath(), false);
            if (result.error != null) {
                callback.onFailure("save failed");
                return;
            }
            if (floatingBarDismissCallback != null) {
                floatingBarDismissCallback.run();
            }
            callback.onSuccess();
        }
    }

    /**
     * The error that a save reported, or null. PdfSaver ends every save in a success, an error or
     * a cancel.
     */
    private static class SaveResult implements PdfIo.OnSaveListener {
        String error;

        @Override
        public void onSaveStart() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onSuccess(String dstPath) {
        }

        @Override
        public void onError(int errCode, String errMsg) {
            error = errMsg == null ? String.valueOf(errCode) : errMsg;
        }

        @Override
        public void onCancel() {
            error = "cancelled";
        }
    }
}
