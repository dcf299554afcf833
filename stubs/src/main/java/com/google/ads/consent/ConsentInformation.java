// Stand-in for the Google Mobile Ads consent SDK (com.google.ads.consent.ConsentInformation). The
// consent server is not reachable: the status is what the app last set, kept in the app's shared
// preferences, and UNKNOWN until then.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String PREFS = "mobileads_consent";
    private static final String KEY = "consent_status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public synchronized ConsentStatus getConsentStatus() {
        String name = prefs.getString(KEY, ConsentStatus.UNKNOWN.name());
        try {
            return ConsentStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    public synchronized void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(KEY, (status == null ? ConsentStatus.UNKNOWN : status).name()).apply();
    }
}
