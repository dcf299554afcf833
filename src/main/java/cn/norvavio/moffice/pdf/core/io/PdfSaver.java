package cn.norvavio.moffice.pdf.core.io;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;

/**
 * Saves a document through the engine. The engine writes into a file chosen by the delegate, which
 * then commits it to the destination. A save runs on the calling thread; cancel() stops a save
 * that has not reached the engine yet.
 */
public class PdfSaver implements PdfIo {
    private static final int ERROR_NO_FILE = -1;
    private static final int ERROR_WRITE = -2;
    private static final int ERROR_COMMIT = -3;

    private final PDFDocument document;
    private final SaveFileDelegate delegate;
    private volatile boolean running;
    private volatile boolean cancelled;
    private OnSaveListener listener;

    public PdfSaver(PDFDocument document, SaveFileDelegate delegate) {
        this.document = document;
        this.delegate = delegate;
    }

    @Override
    public void save(String dstFile) {
        if (write(dstFile, true)) {
            document.markClean();
        }
    }

    @Override
    public void saveAs(String dstFile, boolean mutable) {
        if (write(dstFile, true) && mutable) {
            document.markClean();
        }
    }

    @Override
    public void saveTemp(String dstFile) {
        write(dstFile, false);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    private synchronized boolean write(String dstFile, boolean overWrite) {
        running = true;
        cancelled = false;
        OnSaveListener l = listener;
        if (l != null) {
            l.onSaveStart();
        }
        File dst = new File(dstFile);
        File tmp = delegate.createTempFile(false, dst, overWrite);
        int error = 0;
        if (tmp == null) {
            error = ERROR_NO_FILE;
        } else if (cancelled) {
            cleanUp(tmp, overWrite);
            running = false;
            if (l != null) {
                l.onCancel();
            }
            return false;
        } else if (!saveDocument(document, tmp.getAbsolutePath())) {
            error = ERROR_WRITE;
            cleanUp(tmp, overWrite);
        } else {
            if (l != null) {
                l.onProgress(1.0f);
            }
            if (!tmp.equals(dst) && !delegate.commitFile(tmp, dst)) {
                error = ERROR_COMMIT;
                cleanUp(tmp, overWrite);
            }
        }
        running = false;
        if (l != null) {
            if (error == 0) {
                l.onSuccess(dstFile);
            } else {
                l.onError(error, "save failed: " + dstFile);
            }
        }
        return error == 0;
    }

    private void cleanUp(File tmp, boolean overWrite) {
        if (!delegate.isReusedFile(tmp, overWrite)) {
            delegate.deleteFile(tmp);
        }
    }

    /**
     * Writes the whole document, with its pending edits and the signatures placed on its pages,
     * to path. False when the engine fails.
     */
    static boolean saveDocument(PDFDocument document, String path) {
        if (document == null || document.getNativeHandle() == 0) {
            return false;
        }
        document.syncSignsToPages();
        return native_saveDocument(document.getNativeHandle(), path) == 0;
    }

    private static native int native_saveDocument(long docHandle, String path);
}
