// Stand-in for Google Analytics (com.google.android.gms.analytics.CampaignTrackingReceiver), which
// passes an install referrer on to analytics. It records the last referrer it was given.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    private static volatile String lastReferrer;

    /** The referrer extra of the last broadcast received, or null. */
    public static String getLastReferrer() {
        return lastReferrer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getStringExtra("referrer") != null) {
            lastReferrer = intent.getStringExtra("referrer");
        }
    }
}
