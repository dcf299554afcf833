// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Task): the result of an
// asynchronous operation. Listeners added before completion run on the main thread when it
// completes; listeners added after completion run at once on the calling thread.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
