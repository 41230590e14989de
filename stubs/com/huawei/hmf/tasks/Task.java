// Stand-in for Huawei's HMF Task: here every task has already failed (no HMS Core), and the failure reaches the failure listeners on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<T> {
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(exception);
    }

    /** A failed task never calls its success listeners. */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(exception);
            }
        });
        return this;
    }
}
