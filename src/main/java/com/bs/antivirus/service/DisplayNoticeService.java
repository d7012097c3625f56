/*
 * Started service that shows an ongoing, low-importance notification opening MainActivity while
 * the "sp_is_residentnotification" setting is on. Each start command checks the setting again, so
 * starting the service after the setting changes either refreshes the notification or removes it
 * and stops.
 */
package com.bs.antivirus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.main.activity.MainActivity;

import app.common.SpUtils;

/**
 * Keeps the resident notification that opens the home screen while the user has it switched on
 * ("sp_is_residentnotification"); otherwise it stops itself.
 */
public class DisplayNoticeService extends Service {

    public static final String CHANNEL_ID = "antivirus_notice";
    public static final String CHANNEL_NAME = "Security";
    public static final int NOTIFICATION_ID = 1100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!SpUtils.getBoolean("sp_is_residentnotification", false)) {
            // Leaving foreground with true takes the notification down before the service stops.
            stopForeground(true);
            stopSelf();
            // Not sticky, so the system does not restart it after killing it.
            return START_NOT_STICKY;
        }
        // Android 8 and later need a channel before posting; creating a channel that already
        // exists again does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Android 12 and later require FLAG_IMMUTABLE here, and FLAG_UPDATE_CURRENT reuses any
        // existing matching PendingIntent.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notice_anti)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.resident_notification_text))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        // Reusing the same id replaces the notification rather than adding another.
        startForeground(NOTIFICATION_ID, notification);
        // Sticky, so the system restarts the service after killing it, and the restart checks the
        // setting again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
