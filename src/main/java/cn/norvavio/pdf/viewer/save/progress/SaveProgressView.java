package cn.norvavio.pdf.viewer.save.progress;

/**
 * Callbacks the presenter uses to report save start, simulated progress, cancellation, errors and
 * the saved path.
 */
public interface SaveProgressView {
    void showError(int errorCode);

    void onSaveStart();

    void setProgress(int progress);

    void onCancelled();

    void showSaved(String path);

    void openFile(String path);
}
