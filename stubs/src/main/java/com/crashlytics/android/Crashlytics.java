// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics). No crash reports leave the host:
// logged messages are recorded in memory.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {
    private static final List<String> messages = new ArrayList<>();

    public static void log(String msg) {
        synchronized (messages) {
            messages.add(msg);
        }
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
