/*
 * All four public checks end in isOnline, so they always agree; checkConnection adds the offline
 * dialog on top of the same result.
 */
package com.torteren.number.tracker.location.gps.share;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One connectivity check (the active network is connected) under the four names the callers use.
 */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Both a non-null network and isConnected are required, so an active network that is still
        // connecting reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    /**
     * Same check, but when offline and called from an activity it also shows NoInternetDialog,
     * whose OK button finishes that activity.
     */
    public static boolean checkConnection(Context context) {
        if (isOnline(context)) {
            return true;
        }
        // A dialog needs an activity window, so a plain or application context gets the false
        // result without any dialog.
        if (context instanceof Activity) {
            new NoInternetDialog((Activity) context).show();
        }
        return false;
    }
}
