/* Stand-in for Google Play services (not served by any registry here): only what the app calls. */
package com.google.android.gms.common;

public abstract class ConnectionResult {
    public static final int SUCCESS = 0;

    /**
     * Abstract here; Play services' ConnectionResult is a concrete class.
     */
    public abstract int getErrorCode();
}
