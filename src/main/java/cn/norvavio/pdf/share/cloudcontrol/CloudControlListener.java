package cn.norvavio.pdf.share.cloudcontrol;

/**
 * Receives a cloud-control value, always on the main thread.
 */
public interface CloudControlListener<T> {
    void onSuccess(T result);
}
