/* Stand-in for Google Play services (not served by any registry here): only what the app calls. */
package com.google.android.gms.common.api;

/** A result that is already there: the callback gets it at once. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Runs within this call, where Play services posts the callback to the main thread.
        callback.onResult(result);
    }
}
