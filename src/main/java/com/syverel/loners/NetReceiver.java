/*
 * Tracks which kind of network is active. Each connectivity broadcast re-reads the active network
 * from ConnectivityManager and stores "wifi", "mobile" or "none" in a static field, which
 * getNetworkType returns.
 */
package com.syverel.loners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the type of the active network, "wifi", "mobile" or "none", for the scripts.
 */
public class NetReceiver extends BroadcastReceiver {

    /**
     * This value is static, so every receiver and every reader share one value. It stays "none"
     * until the first broadcast or the first direct call to tryGetNetworkType.
     */
    static String sNetworkType = "none";

    public static String getNetworkType() {
        return sNetworkType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tryGetNetworkType(context);
    }

    public static void tryGetNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String type = "none";
        // A network that is present but not connected counts as "none". So does a connected
        // network of any other type.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = "mobile";
            }
        }
        sNetworkType = type;
    }
}
