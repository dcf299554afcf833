package cn.norvavio.moffice.pdf.core.std;

/**
 * Told once when a render or page task has finished or been stopped.
 */
public interface CompletionCallback {
    void onComplete();
}
