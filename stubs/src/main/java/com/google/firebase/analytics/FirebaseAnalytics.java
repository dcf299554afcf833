// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Nothing is
// sent anywhere: events, screens and user properties are recorded in memory, in order, and can be
// read back with getLoggedEvents.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    /** One recorded call: an event name and its parameters (a copy, may be null). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params == null ? "" : " " + params);
        }
    }

    private static FirebaseAnalytics instance;
    private static final List<LoggedEvent> events = new ArrayList<>();
    private static final Map<String, String> userProperties = new LinkedHashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Unlike Firebase, which checks event names and parameters and drops invalid events,
            // this stub records every call exactly as given, including one with a null name.
            events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClassOverride != null ? screenClassOverride
                : activity != null ? activity.getClass().getSimpleName() : null);
        logEvent(Event.SCREEN_VIEW, params);
    }

    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
    }

    /** Everything logged so far in this process, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
