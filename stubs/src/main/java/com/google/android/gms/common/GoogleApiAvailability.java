// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability). Play
// services are reported present, as on a phone with the Play store; what each service answers is
// its own stand-in's business (billing knows no products and owns no purchases, sign-in can't
// connect).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
