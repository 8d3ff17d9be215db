// Stand-in for Google Play services tasks (play-services-tasks): the outcome of a call. The
// stand-in services finish their work at once, so a task is complete when made; listeners run
// afterwards on the main thread, as the real ones do.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) return result;
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        // This stub throws a plain RuntimeException here; Play services throws its
        // RuntimeExecutionException when the failure is not of the asked type.
        throw new RuntimeException(exception);
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /**
     * This stub ignores the activity argument; Play services removes such a listener when that
     * Activity stops.
     */
    public Task<TResult> addOnSuccessListener(Activity activity,
                                              final OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
