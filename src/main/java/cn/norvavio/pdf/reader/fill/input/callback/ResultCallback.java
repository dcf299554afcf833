package cn.norvavio.pdf.reader.fill.input.callback;

/**
 * Answer to a request for a text input: onReady once an input is open, onCancel when none could
 * be opened.
 */
public interface ResultCallback {
    void onReady(String text);

    void onCancel();
}
