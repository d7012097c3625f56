/*
 * Removes the CPU cooling notification from the status bar through the system NotificationManager,
 * using the fixed id 1500, which the posting code must also use.
 */
package com.bs.antivirus.widget.cpu;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The CPU cooling notification, whose tap opens NotificityGotoCoolActivity.
 */
public class CpuNotificationView {

    public static final int ID_CPU_NOTIFICATION = 1500;

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ID_CPU_NOTIFICATION);
    }
}
