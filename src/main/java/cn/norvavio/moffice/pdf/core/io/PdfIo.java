package cn.norvavio.moffice.pdf.core.io;

/**
 * Writes a document to files. Each call runs on the caller's thread and reports through the save
 * listener.
 */
public interface PdfIo {
    /** Saves the document over dstFile, which becomes its saved state. */
    void save(String dstFile);

    /** Saves a copy to dstFile; with mutable the document's saved state moves to the copy. */
    void saveAs(String dstFile, boolean mutable);

    /** Writes a recovery copy; the document's saved state is left alone. */
    void saveTemp(String dstFile);

    void cancel();

    boolean isRunning();

    void setOnSaveListener(OnSaveListener listener);

    interface OnSaveListener {
        void onSaveStart();

        void onProgress(float progress);

        void onSuccess(String dstPath);

        void onError(int errCode, String errMsg);

        void onCancel();
    }
}
