/*
 * Posts and removes one fixed-ID notification built from a custom RemoteViews layout, and keeps a
 * static flag recording whether it was last shown or cancelled. createNotification sets up the
 * channel on API 26 and later, fills the layout's title, and wires a click intent to
 * NotificityGotoAntiActivity. It then posts the notification and logs a display event.
 * cancelNotification removes the notification by the same ID and logs a cancel event.
 */
package com.bs.antivirus.widget.antivirus;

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
import com.bs.antivirus.ui.notice.NotificityGotoAntiActivity;
import com.crashlytics.android.Crashlytics;

import app.common.EventLogger;

public class AntivirusNotificationView {

  public static final String FIREBASE_TAG = "Antivirus_notification";

  /**
   * Shared by notify and cancel so that cancelNotification removes exactly what createNotification
   * posted; the click intent also carries it as NOTIFI_ID.
   */
  public static final int ID_ANTIVIRUS_NOTIFICATION = 1200;

  /**
   * Becomes true only after notify succeeds and false after cancel; a createNotification that
   * throws leaves it unchanged.
   */
  public static boolean isShow=false;

  public static void createNotification(Context context) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    NotificationCompat.Builder mBuilder;
    // On API 26 and later a notification needs a channel, and creating one whose ID already exists
    // is allowed, so every call may repeat it. There the channel's low importance applies, while
    // the priority set below affects older releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = new NotificationChannel(DisplayNoticeService.CHANNEL_ID, DisplayNoticeService.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
      notificationManager.createNotificationChannel(notificationChannel);
      mBuilder = new NotificationCompat.Builder(context , DisplayNoticeService.CHANNEL_ID);
    } else {
      mBuilder = new NotificationCompat.Builder(context);
    }
    // Only this block is guarded; failures before it, such as a missing notification service,
    // propagate to the caller.
    try {
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notifi_antivirus);
      remoteViews.setTextViewText(R.id.title,Html.fromHtml(context.getResources().getString(R.string.scan_notification_twoday)));
      Intent intent = new Intent(context , NotificityGotoAntiActivity.class);
      intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra("FROM_NOTIFI" , true);
      intent.putExtra("NOTIFI_ID", ID_ANTIVIRUS_NOTIFICATION);
      intent.putExtra("from" , "antivirus通知栏");
      // The request code is the current time in milliseconds cut to its low 32 bits, so successive
      // posts usually get a new PendingIntent instead of updating the previous one.
      PendingIntent pIntent = PendingIntent.getActivity(context , (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
      remoteViews.setOnClickPendingIntent(R.id.ll_antivirus_notifi_root , pIntent);
      remoteViews.setOnClickPendingIntent(R.id.tv_scan_virus , pIntent);
      mBuilder.setSmallIcon(R.mipmap.notice_anti);
      mBuilder.setContent(remoteViews);
      mBuilder.setContentIntent(pIntent);
      mBuilder.setTicker("");
      mBuilder.setDefaults(Notification.DEFAULT_SOUND);
      mBuilder.setPriority(Notification.PRIORITY_MAX);
      Notification notification = mBuilder.build();
      // Makes a tap on the notification dismiss it.
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notificationManager.notify(ID_ANTIVIRUS_NOTIFICATION , notification);//向系统发出通知内容
      EventLogger.getInstance(context).logEvent("通知显示_杀毒" , "通知显示_杀毒");
      isShow=true;
    }catch (Exception e){
      Crashlytics.logException(e);
    }
  }

  public static void cancelNotification(Context context) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(ID_ANTIVIRUS_NOTIFICATION);//删除通知
    EventLogger.getInstance(context).logEvent(FIREBASE_TAG, "取消通知");
    isShow=false;
  }
}
