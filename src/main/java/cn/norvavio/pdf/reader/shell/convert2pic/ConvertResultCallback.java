package cn.norvavio.pdf.reader.shell.convert2pic;

/**
 * Result of a picture export: the files made, or a cancel when it was stopped.
 *
 * @param <T> the result
 */
public interface ConvertResultCallback<T> {
    void onCancel();

    void onSuccess(T result);
}
