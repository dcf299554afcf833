// Stand-in for Facebook Audience Network (com.facebook.ads.AdSettings).
package com.facebook.ads;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();
    private static volatile boolean debuggerOn;

    /**
     * Only recorded; nothing here reads it, so test ads never appear.
     */
    public static void addTestDevice(String deviceIdHash) {
        synchronized (testDevices) {
            testDevices.add(deviceIdHash);
        }
    }

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }
}
