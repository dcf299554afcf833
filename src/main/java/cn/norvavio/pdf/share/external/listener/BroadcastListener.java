package cn.norvavio.pdf.share.external.listener;

import cn.norvavio.pdf.share.external.callback.ExternalBroadcastListener;

/**
 * ExternalBroadcastListener with two optional callbacks: onStorageRemoved for screens showing
 * files of the removed volume, onBroadcastReceived for any reaction to the broadcast.
 */
public abstract class BroadcastListener implements ExternalBroadcastListener {

    @Override
    public void onMediaUnmounted() {
        onStorageRemoved();
        onBroadcastReceived();
    }

    public void onStorageRemoved() {
    }

    public void onBroadcastReceived() {
    }
}
