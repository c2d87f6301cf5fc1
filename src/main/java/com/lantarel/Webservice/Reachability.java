package com.lantarel.Webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection.
 */
public class Reachability {

    private final ConnectivityManager connectivityManager;

    private Reachability(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A new one each time, on the context's connectivity service, so it never holds a stale
     * context.
     */
    public static Reachability getInstance(Context context) {
        return new Reachability(context);
    }

    /**
     * True only when an active network exists and is connected; with no active network (null) the
     * device counts as offline.
     */
    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
