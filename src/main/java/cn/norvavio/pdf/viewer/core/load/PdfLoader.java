/*
 * Opens the document on a TaskExecutor thread, then posts the outcome to the main thread, where
 * onOpened either fails, shows the password dialog, or finishes setup. The volatile closed flag
 * links the two threads: close() sets it, and a result that arrives later is disposed instead of
 * used. lockedDoc holds the document only while the password dialog is open, so close() can
 * dispose it. release() clears the reader; after that, callbacks skip their toasts and finishAsync
 * calls.
 */
package cn.norvavio.pdf.viewer.core.load;

import android.widget.Toast;

import app.error.AppException;
import app.io.AppLog;
import app.io.task.TaskExecutor;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.controller.mode.ViewerManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;

import java.util.concurrent.Future;

/**
 * Opens the reader's document off the main thread. A locked document asks for its password until
 * it opens or the user gives up, which closes the reader. Once open, the document is handed to
 * DocumentManager and the page cache, the reader is put in read mode one at the remembered
 * position, and the reader's pending tasks run.
 */
public class PdfLoader {
    private static final String TAG = "PdfLoader";

    private BasePDFReader reader;
    private final String path;
    /**
     * The pending open job; close() cancels it and clears it.
     */
    private Future<?> task;
    /**
     * Written by load() and close(), and read when the posted result runs, so a result that comes
     * back after close() is thrown away.
     */
    private volatile boolean closed;
    private PDFDocument lockedDoc;

    public PdfLoader(BasePDFReader reader, String path) {
        this.reader = reader;
        this.path = path;
    }

    public void load(final String password) {
        // Cleared first, so a load() after an earlier close() still delivers its result.
        closed = false;
        task = TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                PDFDocument doc = null;
                boolean unlocked = false;
                try {
                    doc = PDFDocument.open(path);
                    // True when no password is needed, or when the given password reopens the
                    // file. A locked file loaded with a null password gives false, which leads to
                    // the password dialog.
                    unlocked = !doc.needsPassword() || (password != null && doc.reopenWithPassword(password));
                } catch (AppException e) {
                    AppLog.errorWithThrowable(TAG, "open failed: " + path, e);
                    // A file that opened but failed on reopen is disposed here, and the null doc
                    // then makes onOpened take the fail() path.
                    if (doc != null) {
                        doc.dispose();
                    }
                    doc = null;
                }
                final PDFDocument opened = doc;
                final boolean ready = unlocked;
                // The result is handed to the main thread because onOpened shows dialogs and
                // toasts and calls into the reader.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onOpened(opened, ready, password);
                    }
                });
            }
        });
    }

    private void onOpened(PDFDocument doc, boolean unlocked, String password) {
        // Reached when close() ran while the open was in flight; whatever came back is disposed.
        if (closed) {
            if (doc != null) {
                doc.dispose();
            }
            return;
        }
        if (doc == null) {
            fail();
            return;
        }
        if (unlocked) {
            onReady(doc, password);
        } else {
            askPassword(doc);
        }
    }

    private void askPassword(final PDFDocument doc) {
        if (reader == null) {
            return;
        }
        lockedDoc = doc;
        PasswordDialog.show(reader, new PasswordDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(final String password) {
                // A wrong password leaves the dialog open with a toast, so the user can retry
                // until the file unlocks or they cancel.
                boolean unlocked;
                try {
                    unlocked = doc.reopenWithPassword(password);
                } catch (AppException e) {
                    AppLog.errorWithThrowable(TAG, "reopen failed", e);
                    PasswordDialog.dismiss();
                    lockedDoc = null;
                    doc.dispose();
                    fail();
                    return;
                }
                if (unlocked) {
                    PasswordDialog.dismiss();
                    lockedDoc = null;
                    onReady(doc, password);
                } else if (reader != null) {
                    Toast.makeText(reader, R.string.pdf_crypt_pwd_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                PasswordDialog.dismiss();
                lockedDoc = null;
                doc.dispose();
                if (reader != null) {
                    reader.finishAsync();
                }
            }
        }, false, false);
    }

    /**
     * Shows the failure toast and closes the reader; it does nothing once release() has run.
     */
    private void fail() {
        if (reader != null) {
            Toast.makeText(reader, R.string.pdf_open_failed, Toast.LENGTH_SHORT).show();
            reader.finishAsync();
        }
    }

    private void onReady(PDFDocument doc, String password) {
        DocumentManager manager = DocumentManager.getInstance();
        manager.bindDocument(doc);
        PageCache.getInstance().setDocument(doc);
        manager.setPassword(password);
        manager.setPasswordChecked(true);

        ReadModeStateMgr.getInstance().setModeAndState(1, 1);
        ScrollData position = DataStates.getInstance().getConfig();
        PDFRenderView_Logic renderView = ViewerManager.getInstance().getRenderLogic();
        // The saved position is restored only when its mode is 0 with normal data and a read
        // manager exists; otherwise the reader keeps its default position.
        if (position != null && position.mode == 0 && position.normalData != null
                && renderView != null && renderView.getReadMgr() != null) {
            renderView.getReadMgr().attachPage(position, null);
        }
        // Listeners are attached last, after the document is bound and the position restored.
        manager.attachDocumentListeners();
    }

    /**
     * Stops waiting for the document; one that opens afterwards is closed again.
     */
    public void close() {
        closed = true;
        if (task != null) {
            // cancel(false) does not interrupt an open already running; its result is still
            // posted, and the closed flag makes onOpened dispose it.
            task.cancel(false);
            task = null;
        }
        // The dialog's listener will not run after this, so the document it held is disposed here.
        PasswordDialog.dismiss();
        if (lockedDoc != null) {
            lockedDoc.dispose();
            lockedDoc = null;
        }
    }

    public void release() {
        // Drops the reader so later callbacks do not touch it.
        reader = null;
    }
}
