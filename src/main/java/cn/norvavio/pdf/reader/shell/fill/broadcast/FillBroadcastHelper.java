/*
 * Wraps LocalBroadcastManager so callers can register, remove and send in-process broadcasts with
 * plain action strings.
 */
package cn.norvavio.pdf.reader.shell.fill.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts between the fill tool bar and its float bar.
 */
public class FillBroadcastHelper {

    /**
     * Builds one filter holding every given action, so the receiver hears any of them. Each
     * register call needs a matching unregister with the same receiver instance.
     */
    public static void register(Context context, BroadcastReceiver receiver, String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Sends the action with the bundle as extras.
     */
    public static void sendAction(Context context, Bundle extras, String action) {
        Intent intent = new Intent(action);
        // A null bundle sends the bare action with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
