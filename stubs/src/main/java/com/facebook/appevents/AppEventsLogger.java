// Stand-in for the Facebook SDK's app events (com.facebook.appevents.AppEventsLogger). Nothing is
// sent: events are recorded in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<Bundle> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Records the event; the returned bundles carry the name under "_eventName". */
    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        synchronized (events) {
            events.add(event);
        }
    }
}
