/*
 * Holds the state of the one open PDF: which file is loaded, its per-file cache location, the
 * password, the bound PDFDocument and its PermissionChecker. open resolves the file to load (a
 * crash backup when one is recorded for the path), derives the cache file and starts a PdfLoader.
 * bindDocument later attaches the loaded document, and attachDocumentListeners posts queued tasks
 * and subscribes to document changes. Change notifications are coalesced through a delayed
 * main-thread task before reaching listeners. onRelease tears all of this down and drops the
 * singleton, so the next getInstance starts fresh.
 */
package cn.norvavio.pdf.viewer.document;

import android.text.TextUtils;

import app.io.FileUtils;
import app.io.HashUtils;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.crash.CrashHistoryManager;
import cn.norvavio.pdf.share.crash.CrashRecord;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.core.load.PdfLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentManager extends BaseComponent implements PDFDocument.DocumentListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance;
     * onRelease sets it back to null.
     */
    private static volatile DocumentManager instance;
    
    private PermissionChecker permissionChecker = new PermissionChecker();

    /**
     * Runnables that attachDocumentListeners posts to the main thread; they stay in the list after
     * posting until removed or until onRelease clears it.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();
    private File cacheFile;
    private File currentFile;
    private File originalFile;
    private File cacheDir;
    private PdfLoader pdfLoader;
    private String password;
    private ArrayList<PDFDocument.DocumentListener> listeners;
    private PDFDocument document;
    private boolean passwordChecked;
    /**
     * Set when resolveCurrentFile switches to a crash backup; cleared by clearCopyFlag.
     */
    private boolean usingCopy;

    /**
     * Hashes only the file's name and places the result inside the per-original directory from
     * getCacheDir, so equal names under different originals land in different directories.
     */
    private File cacheFileFor(File original) {
        String hash = HashUtils.hash(original.getName());
        File cacheDir = getCacheDir();
        return new File(cacheDir, hash);
    }

    private File resolveCurrentFile() {
        // When CrashHistoryManager holds a record for this path, the record's backup file is
        // opened instead of the original.
        CrashRecord crashRecord = CrashHistoryManager.getInstance().takeRecord(originalFile.getAbsolutePath());
        File resolved;
        if (crashRecord != null) {
            String backupFile = crashRecord.getBackupFile();
            String errorFile = crashRecord.getOpeningFile();
            // The recorded opening file is deleted unless it is the original itself, so this step
            // never removes the user's own file.
            if (!originalFile.getAbsolutePath().equals(errorFile)) {
                FileUtils.deleteFileAtPath(errorFile);
            }
            usingCopy = true;
            resolved = new File(backupFile);
        } else {
            resolved = originalFile;
        }
        currentFile = resolved;
        return currentFile;
    }

    public static DocumentManager getInstance() {
        if (instance == null) {
            synchronized (DocumentManager.class) {
                if (instance == null) {
                    instance = new DocumentManager();
                }
            }
        }
        return instance;
    }

    public void bindDocument(PDFDocument pdf) {
        document = pdf;
        permissionChecker.setDocument(document);
        // Binding a document that was opened from a backup marks it modified right away.
        if (usingCopy) {
            pdf.markModified();
            pdf.markModified();
        }
    }

    public void addPendingTask(Runnable r) {
        pendingTasks.add(r);
    }

    public void open(String path, String password) {
        // Order matters: originalFile must be set first because resolveCurrentFile and getCacheDir
        // both read it, and cacheFile is derived from the resolved file, not the original.
        originalFile = new File(path);
        currentFile = resolveCurrentFile();
        cacheFile = cacheFileFor(currentFile);
        pdfLoader = new PdfLoader(reader, currentFile.getAbsolutePath());
        // Loading starts with the caller's password; the password field is set later by
        // setPassword or verifyPassword, not here.
        pdfLoader.load(password);
    }

    public void verifyPassword(String password, boolean always) {
        // The password is stored before any check, so getPassword returns it whatever the owner
        // branch below decides.
        this.password = password;
        if (!always && getDocument().isOwner()) {
            String s = getDocument().getUserPassword();
            if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, password)
                    && password.length() > 32) {
                TextUtils.equals(s,
                        password.substring(0, 32));
            }
        }
    }

    public void removePendingTask(Runnable task) {
        pendingTasks.remove(task);
    }

    public void setPassword(String password) {
        // A null password is ignored and leaves the stored one unchanged.
        if (password == null) {
            return;
        }

        verifyPassword(password, false);
        toCacheKey(password);
        this.password = password;
    }

    public void saveIfNeeded(boolean manually) {
        // Only a manual save on a document granting code 32 marks it modified; automatic calls do
        // nothing.
        if (manually && document.hasPermission(32)) {
            document.markModified();
        }
    }

    private String toCacheKey(String password) {
        return password;
    }

    @Override
    public void onDocumentChanged() {
        // Cancelling the pending saveTask before reposting it with a 10 ms delay means a burst of
        // changes, say three within 10 ms, reaches listeners as a single flush.
        MainThreadHandler.getInstance().removeCallback(saveTask);
        MainThreadHandler.getInstance().postDelayed(saveTask, 10L);
    }

    public void setAutoSave(boolean b) {
    }

    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            flushListeners();
        }
    };

    @Override
    protected void onRelease() {
        // The pending save is cancelled before saveTask is nulled, so no queued flush runs against
        // the cleared listeners.
        MainThreadHandler.getInstance().removeCallback(saveTask);
        saveTask = null;
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
        closePdfLoader();
        if (pdfLoader != null) {
            pdfLoader.release();
            pdfLoader = null;
        }
        if (permissionChecker != null) {
            permissionChecker.release();
            permissionChecker = null;
        }
        pendingTasks.clear();
        this.passwordChecked = false;
        cacheDir = null;
        // Clearing the singleton makes the next getInstance build a new manager with fresh fields.
        instance = null;
    }

    public void setPasswordChecked(boolean passwordChecked) {
        this.passwordChecked = passwordChecked;
    }

    private void flushListeners() {
        if (listeners != null && listeners.size() > 0) {
            for (PDFDocument.DocumentListener listener : listeners) {
                listener.onDocumentChanged();
            }
        }
    }

    public void closePdfLoader() {
        if (pdfLoader != null) {
            pdfLoader.close();
        }
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public File getCacheDir() {
        // The directory is computed once from the hash of the original's absolute path and kept
        // until onRelease; originalFile must already be set by open. mkdirs runs on any call that
        // finds the directory missing.
        if (cacheDir == null) {
            File cache = FileUtils.getDiskCacheDir(ShareApplication.getInstance());
            String hash = HashUtils.hash(originalFile.getAbsolutePath());
            cacheDir = new File(cache, hash);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public PDFDocument getDocument() {
        return document;
    }

    public int getPageCount() {
        // Returns 0 until bindDocument has supplied a document.
        return document == null ? 0 : document.getPageCount();
    }

    public String getPassword() {
        return password;
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    public File getOriginalFile() {
        return originalFile;
    }

    public String getOriginalPath() {
        return originalFile != null ? originalFile.getAbsolutePath() : null;
    }

    public boolean isPasswordChecked() {
        return passwordChecked;
    }

    public boolean isUsingCopy() {
        return usingCopy;
    }

    public void attachDocumentListeners() {
        // Each queued task is posted to the main thread rather than run inline, then this manager
        // registers as the document's listener; getDocument must be non-null, so this follows
        // bindDocument.
        synchronized (pendingTasks) {
            for (Runnable task : pendingTasks) {
                MainThreadHandler.getInstance().post(task);
            }
        }
        getDocument().setListener(this);
    }

    public void clearCopyFlag() {
        usingCopy = false;
    }
}
