/*
 * Declares the public face of the notification library. getInstance returns the object from
 * ServiceLocator.getInstance as this abstract type, and the abstract methods cover setup, release,
 * ad state updates and incoming Firebase messages.
 */
package app.fullscan.bridge;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;

public abstract class TmNotiManager {
  public static TmNotiManager getInstance(Context context) {
    return ServiceLocator.getInstance(context);
  }

  /**
   * Each callback receives a non-null string of notification IDs.
   */
  public interface NotificationEventListener {
    void onNotificationShown(@NonNull String tmNotiIds);
    void onNotificationDismissed(@NonNull String tmNotiIds);
    void onNotificationClicked(@NonNull String tmNotiIds);
  }

  public abstract void initialize();

  public abstract void release();

  public abstract void applyAdState(AdReadinessChecker adChecker, boolean isAdUpdated, boolean adExist);

  public abstract void onMessageReceived(RemoteMessage remoteMessage);
}
