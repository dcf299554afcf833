package cn.norvavio.pdf.share.external.callback;

/**
 * Hears that external storage was unmounted.
 */
public interface ExternalBroadcastListener {
    void onMediaUnmounted();
}
