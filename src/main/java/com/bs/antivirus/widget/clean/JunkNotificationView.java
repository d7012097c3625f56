/*
 * Posts and cancels the junk-clean status-bar notification, a custom RemoteViews layout showing a
 * junk size string. Both create methods follow the same steps. They ensure the channel on Android
 * O and later, fill the layout, attach one PendingIntent that opens NotificityGotoCleanActivity,
 * and post under ID_JUNK_NOTIFICATION. Because they share that id, each replaces the other, and
 * cancelNotification removes whichever is shown. getJunkSizeAndShowNotification runs a junk scan,
 * sums the sizes and passes the formatted total to the uninstall variant.
 */
package com.bs.antivirus.widget.clean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.bs.antivirus.R;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.notice.NotificityGotoCleanActivity;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import app.common.EventLogger;
import app.common.FormatUtils;
import app.common.RxSchedulers;
import app.common.SpUtils;
import app.util.JunkSizeCalculator;

public class JunkNotificationView {

    /**
     * Id used by both create methods when posting, and carried in the click intent.
     */
    public static final int ID_JUNK_NOTIFICATION = 1800;
    public static final int ID_JUNK_UNISTALL_NOTIFICATION = 18001;

    /**
     * Event name logged when the notification is cancelled.
     */
    public static final String FIREBASE_TAG = "junkclean通知取消";

    public static void createNotification(Context context, String junksizestr) {
        //获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化NotificationCompat.Builde并设置相关属性

        NotificationCompat.Builder builder;
        // Channels are required from API 26, and creating an existing channel id again does not
        // add a second channel. This call is outside the try, so its failures reach the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyManager.createNotificationChannel(new NotificationChannel(
                    DisplayNoticeService.CHANNEL_ID,
                    DisplayNoticeService.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new NotificationCompat.Builder(context, DisplayNoticeService.CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        try {
            //通过RemoteViews加载布局
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notifi_junk_clean);
            // The size string is inserted into the format resource with String.format, and the
            // result is parsed as HTML so markup in the resource styles the text.
            remoteViews.setTextViewText(R.id.tv_junk_clean_text, Html.fromHtml(String.format(context.getResources().getString(R.string.scan_notification_junkclean_unistall), junksizestr)));

            Intent resultIntent = new Intent(context, NotificityGotoCleanActivity.class);
            resultIntent.putExtra("NOTIFI_ID", ID_JUNK_NOTIFICATION);
            // NEW_TASK allows starting an activity from a non-activity context, and CLEAR_TASK
            // replaces any existing task stack with this activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("from", "JunkClean通知栏");
            resultIntent.putExtra("FROM_NOTIFI", true);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent,
            // so a tap always carries the newest extras. The same intent backs both clickable
            // views and the notification body.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.tv_check_junk, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.ll_njc_junk, pendingIntent);

            builder.setSmallIcon(R.mipmap.notice_anti);
            builder.setContent(remoteViews);
            builder.setContentIntent(pendingIntent);
            builder.setTicker("");


            // On API 26 and later, the LOW-importance channel decides sound and interruption.
            // Default sound and maximum priority apply only on older versions.
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            // Auto-cancel is set on both the builder and the flags, so a tap dismisses the
            // notification.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            //发出状态栏通知
            notifyManager.notify(ID_JUNK_NOTIFICATION, notification);
            EventLogger.getInstance(context).logEvent("通知显示_clean_junk", "通知显示_clean_junk");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void createAppUnistallNotification(Context context, String junksizestr) {
        // Removes the value stored under this preference key each time this variant runs, before
        // the notification is built.
        SpUtils.remove("sp_junk_clean_window_today_count");
        //获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化NotificationCompat.Builde并设置相关属性

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyManager.createNotificationChannel(new NotificationChannel(
                    DisplayNoticeService.CHANNEL_ID,
                    DisplayNoticeService.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new NotificationCompat.Builder(context, DisplayNoticeService.CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        try {
            //通过RemoteViews加载布局
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notifi_junk_clean_app_unistall);
            remoteViews.setTextViewText(R.id.tv_junk_clean_text, Html.fromHtml(String.format(context.getResources().getString(R.string.scan_notification_junkclean_unistall), junksizestr)));

            Intent resultIntent = new Intent(context, NotificityGotoCleanActivity.class);
            resultIntent.putExtra("NOTIFI_ID", ID_JUNK_NOTIFICATION);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("FROM_NOTIFI", true);
            resultIntent.putExtra("from", "JunkCleanUnistall通知栏");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.tv_check_junk, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.ll_njc_junk, pendingIntent);

            builder.setSmallIcon(R.mipmap.notice_anti);
            builder.setContent(remoteViews);
            builder.setContentIntent(pendingIntent);
            builder.setTicker("");

            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            //发出状态栏通知
            notifyManager.notify(ID_JUNK_NOTIFICATION, notification);
            // Uses an event name different from createNotification, so the two variants can be
            // told apart in the logs.
            EventLogger.getInstance(context).logEvent("通知显示_clean_unistall", "通知显示_clean_unistall");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void cancelNotification(Context context) {
        //获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the shared id, which removes either variant.
        notifyManager.cancel(ID_JUNK_NOTIFICATION);

        EventLogger.getInstance(context).logEvent(FIREBASE_TAG, "取消显示JunkClean通知");
    }

    public static void getJunkSizeAndShowNotification(final Context context) {
        // The calculator gets the application context held by FacebookSdk, while the notification
        // uses the caller's context.
        final JunkSizeCalculator junkSizeCalculator = new JunkSizeCalculator(FacebookSdk.getApplicationContext());
        // scan for junk, handle the scan state on the scheduler from RxSchedulers
        junkSizeCalculator.scan()
                .compose(RxSchedulers.mainThread())
                .subscribe(
                        state -> {
                            // Only STATE_DONE leads to a notification; every other state and any
                            // error are ignored. Memory is not part of the total.
                            if (state == JunkSizeCalculator.STATE_START) {
                                return;
                            } else if (state == JunkSizeCalculator.STATE_DONE) {
                                // Sums the cache, ad junk and apk sizes, for example 1000 + 2000 +
                                // 500 = 3500, then formats that total for display.
                                long size = 0;
                                size += junkSizeCalculator.cacheSize();
                                size += junkSizeCalculator.adJunkSize();
                                size += junkSizeCalculator.apkSize();
                                String junksizestr = FormatUtils.formatFileSize(size);
                                createAppUnistallNotification(context, junksizestr);
                            } else {
                                return;
                            }
                        },
                        throwable -> {
                        }
                );
    }
}
