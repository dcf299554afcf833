// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult). The stand-in
// results are known at once, so the callback is called when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
