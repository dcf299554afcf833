// Stand-in for Google Play services tasks (com.google.android.gms.tasks.TaskCompletionSource):
// creates a Task and completes it with a result or an exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
        private final List<OnFailureListener> failureListeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult value, Exception error) {
            final List<OnSuccessListener<? super TResult>> successes;
            final List<OnFailureListener> failures;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                result = value;
                exception = error;
                successes = new ArrayList<>(successListeners);
                failures = new ArrayList<>(failureListeners);
                successListeners.clear();
                failureListeners.clear();
            }
            if (successes.isEmpty() && failures.isEmpty()) {
                return;
            }
            Runnable dispatch = () -> {
                if (error == null) {
                    for (OnSuccessListener<? super TResult> l : successes) {
                        l.onSuccess(value);
                    }
                } else {
                    for (OnFailureListener l : failures) {
                        l.onFailure(error);
                    }
                }
            };
            Looper main = Looper.getMainLooper();
            if (main == null || main.getThread() == Thread.currentThread()) {
                dispatch.run();
            } else {
                new Handler(main).post(dispatch);
            }
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            boolean runNow;
            synchronized (this) {
                runNow = complete;
                if (!complete) {
                    successListeners.add(listener);
                }
            }
            if (runNow && exception == null) {
                listener.onSuccess(result);
            }
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            boolean runNow;
            synchronized (this) {
                runNow = complete;
                if (!complete) {
                    failureListeners.add(listener);
                }
            }
            if (runNow && exception != null) {
                listener.onFailure(exception);
            }
            return this;
        }
    }
}
