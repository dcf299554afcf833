/*
 * Picks out system-dialog-close broadcasts caused by the home key and forwards them to one
 * optional listener.
 */
package cn.norvavio.pdf.share.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS and tells its listener when the reason is the home key.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private HomeWatcherListener listener;

    public interface HomeWatcherListener {
        void onHomePressed();
    }

    public void setListener(HomeWatcherListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        // The "reason" string extra must equal "homekey"; other reasons, a missing extra or no
        // listener do nothing.
        if (REASON_HOME_KEY.equals(intent.getStringExtra(KEY_REASON)) && listener != null) {
            listener.onHomePressed();
        }
    }
}
