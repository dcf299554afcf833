/*
 * Receives system broadcasts and passes media-unmounted events to a static list of listeners. The
 * list is static, so every receiver instance notifies the same listeners; any other action is only
 * logged.
 */
package cn.norvavio.pdf.share.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import app.io.AppLog;

import cn.norvavio.pdf.share.external.callback.ExternalBroadcastListener;

import java.util.ArrayList;
import java.util.List;

public class ExternalBroadcastManager extends BroadcastReceiver {

    public final static String TAG = ExternalBroadcastManager.class.getSimpleName();

    private static List<ExternalBroadcastListener> listeners = new ArrayList<>();

    private void notifyListeners() {
        for (ExternalBroadcastListener listener : listeners) {
            listener.onMediaUnmounted();
        }
    }

    public static boolean register(@NonNull ExternalBroadcastListener listener) {
        // A listener already present is not added again and the call returns false, so each
        // listener is called at most once per broadcast.
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public static boolean unregister(@NonNull ExternalBroadcastListener listener) {
        // Returns false when the listener was never registered.
        return listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.debug(TAG, "ExternalBroadcast:"+action);
        // A null action is checked first, so a broadcast without an action is only logged.
        if (action != null && action.equals("android.intent.action.MEDIA_UNMOUNTED")){
             notifyListeners();
        }
    }
}
