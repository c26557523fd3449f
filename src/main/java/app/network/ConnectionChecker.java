/*
 * Reports whether the device has a connected active network.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionChecker {

    /**
     * True while a network is connected; the screens show the offline page when it is false.
     */
    public static boolean check(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null from getActiveNetworkInfo, which reads as offline here.
        return ni != null && ni.isConnected();
    }
}
