/*
 * Wraps a Context so that connectivity can be checked from any screen through ConnectivityManager.
 */
package com.norveno.tefmo.amps.Utlity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device helpers shared by the screens.
 */
public class BasicUtils {

    private Context context;

    public BasicUtils(Context context) {
        this.context = context;
    }

    /** True when the device reports a connected network. */
    public boolean isNetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
