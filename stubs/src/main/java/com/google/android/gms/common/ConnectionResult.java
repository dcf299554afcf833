// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the result of
// a connection; the sign-in client's says SERVICE_MISSING.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int statusCode;
    private final String errorMessage;

    public ConnectionResult(int statusCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", message=" + errorMessage + "}";
    }
}
