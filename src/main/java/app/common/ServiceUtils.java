package app.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts a service. A plain startService, not startForegroundService, because the notice
 * service may stop itself without posting a foreground notification.
 */
public class ServiceUtils {

    private static final String TAG = "ServiceUtils";

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8+ refuses background starts while the app is not in the foreground.
            Log.w(TAG, "startService refused: " + intent.getComponent(), e);
        }
    }
}
