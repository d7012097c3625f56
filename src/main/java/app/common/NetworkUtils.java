/*
 * Both checks go through getActiveInfo, so a missing ConnectivityManager and the lack of an active
 * network both read as offline.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service cannot be obtained; the callers treat this the same as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_* of the connected active network (1 = Wi-Fi), -1 when none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that exists but is not connected yet also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
