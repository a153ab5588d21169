/*
 * Names the active network for reporting, and falls back to NONE when there is no active
 * connection.
 */
package com.tortavo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The type name of the active network, such as WIFI or MOBILE; NONE without one.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no default network, as in airplane mode.
        return networkInfo == null ? "NONE" : networkInfo.getTypeName();
    }
}
