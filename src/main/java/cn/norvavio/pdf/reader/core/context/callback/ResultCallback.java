package cn.norvavio.pdf.reader.core.context.callback;

/**
 * Outcome of a floating bar action.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(String reason);
}
