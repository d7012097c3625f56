/*
 * Posts and removes a fixed-ID notification that names an app given by package name. Its custom
 * layout's root and scan button both open NotificityGotoAntiActivity. createNotification looks up
 * the app label through AppsManager, formats it into the title and attaches the click intent, then
 * posts under ID_INSTALLED_NOTIFICATION. cancelNotification removes that ID and logs the
 * cancellation. Because the ID is fixed, posting for a second package replaces the first
 * notification instead of adding another.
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
import com.bs.antivirus.util.AppsManager;
import com.crashlytics.android.Crashlytics;

import app.common.EventLogger;

public class InstalledScanNotificationView {

  public static final String FIREBASE_TAG = "显示Install通知";

  /**
   * Differs from the antivirus notification's ID, so both can be shown at once and cancelled
   * separately.
   */
  public static final int ID_INSTALLED_NOTIFICATION = 1201;

  public static void createNotification(Context context , String pkgName) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder mBuilder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Uses the same channel ID as the antivirus notification, so on API 26 and later both share
      // one low-importance channel.
      NotificationChannel notificationChannel = new NotificationChannel(DisplayNoticeService.CHANNEL_ID, DisplayNoticeService.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
      notificationManager.createNotificationChannel(notificationChannel);
      mBuilder = new NotificationCompat.Builder(context , DisplayNoticeService.CHANNEL_ID);
    } else {
      mBuilder = new NotificationCompat.Builder(context);
    }

    try {
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notifi_installed_scan);
      String appLabel = AppsManager.getInstance().getAppLabel(pkgName);
      // A package with no label from AppsManager still yields a readable title through this
      // fallback text.
      if (appLabel == null) {
        appLabel = "A new app";
      }

      // The resource is a format string whose placeholder receives the label; the result is parsed
      // as HTML so markup in the resource styles the title.
      remoteViews.setTextViewText(R.id.title,Html.fromHtml(String.format(context.getResources().getString(R.string.scan_notification_install),appLabel)));
      Intent intent = new Intent(context , NotificityGotoAntiActivity.class);
      intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra("FROM_NOTIFI" , true);
      intent.putExtra("NOTIFI_ID" , ID_INSTALLED_NOTIFICATION);
      intent.putExtra("from" , "antivirusInstall通知栏");
      // The request code is fixed at 0, so repeated posts reuse one PendingIntent and
      // FLAG_UPDATE_CURRENT replaces its extras with this intent's.
      PendingIntent pIntent = PendingIntent.getActivity(context , 0 , intent , PendingIntent.FLAG_UPDATE_CURRENT);
      remoteViews.setOnClickPendingIntent(R.id.ll_installed_scan_notifi_root , pIntent);
      remoteViews.setOnClickPendingIntent(R.id.tv_apk_scan , pIntent);

      mBuilder.setSmallIcon(R.mipmap.notice_anti);
      mBuilder.setContent(remoteViews);
      mBuilder.setContentIntent(pIntent);
      mBuilder.setTicker("");
      mBuilder.setDefaults(Notification.DEFAULT_SOUND);
      mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
      // Makes a tap remove the notification; the flag OR below sets the same bit again and changes
      // nothing.
      mBuilder.setAutoCancel(true);
      Notification notification = mBuilder.build();
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notificationManager.notify(ID_INSTALLED_NOTIFICATION , notification);//向系统发出通知内容

      // Reached only if building and posting did not throw; any exception in this block is
      // reported to Crashlytics instead of reaching the caller.
      EventLogger.getInstance(context).logEvent("通知显示_install" , "通知显示_install");
    }catch (Exception e){
      Crashlytics.logException(e);
    }
  }

  /**
   * Cancelling an ID that is not showing has no effect, but the cancel event is still logged.
   */
  public static void cancelNotification(Context context) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(ID_INSTALLED_NOTIFICATION);//删除通知
    EventLogger.getInstance(context).logEvent(FIREBASE_TAG, "取消显示InstallScan通知");
  }
}
