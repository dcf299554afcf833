package cn.norvavio.pdf.reader.core.document.callback;

/**
 * Result of a save: onResult carries an error text, null when the save succeeded.
 */
public interface ResultCallback {
    void onCancel();

    void onResult(String errMsg);
}
