package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Utility to check if the device has reliable internet access.
 */
public abstract class NetworkUtil {

    //region Connectivity Check
    //Checks for *real* connectivity, not just an object being non-null.
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service means no network.
        if (cm == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // New API (Android 6.0+) — checks if the network is actually connected.
            Network network = cm.getActiveNetwork();
            // With no active network, the capabilities lookup yields null and the method returns
            // false.
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                // VALIDATED requires the system to have confirmed internet reachability, so a
                // captive or offline Wi-Fi reports false.
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);// real internet check
            }
            return false;
        } else {
            // Old API — may return true if connected to WiFi without internet
            try {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Requires the network to be both connected and available. A SecurityException,
                // for example a missing network-state permission, lands in the catch and reports
                // false.
                return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    //endregion
}
