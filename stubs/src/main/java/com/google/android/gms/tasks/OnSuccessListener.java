// Stand-in for Google Play services tasks (com.google.android.gms.tasks.OnSuccessListener), which no
// registry serves in a form that works on the host.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
