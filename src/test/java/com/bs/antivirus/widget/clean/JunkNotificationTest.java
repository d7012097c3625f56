/*
 * Robolectric checks of JunkNotificationView's two junk notifications, which share one id. The
 * text carries the size passed in, the tap intent names its source in the from extra, and the tap
 * goes through NotificityGotoCleanActivity. That activity must cancel the notification, start
 * JunkCleanActivity and MainActivity, and finish.
 */
package com.bs.antivirus.widget.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.ui.notice.NotificityGotoCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class JunkNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The posted junk notification's text. */
    public static String junkText(Context context, Notification notification) {
        return ((TextView) notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R.id.tv_junk_clean_text)).getText().toString();
    }

    @Test
    public void uninstallNotificationShowsSizeAndItsTapOpensJunkClean() {
        // Today's count is stored as 1 here; posting the uninstall notification resets it to 0.
        SpUtils.put(app, "sp_junk_clean_window_today_count", 1);
        JunkNotificationView.createAppUnistallNotification(app, "1.50MB");
        assertEquals(0, SpUtils.getInt(app, "sp_junk_clean_window_today_count", 0));
        Notification notification = shadowOf(manager).getNotification(JunkNotificationView.ID_JUNK_NOTIFICATION);
        assertEquals("1.50MB of junk left behind. Clean it now?", junkText(app, notification));
        // The saved intent is what the pending intent would deliver on a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificityGotoCleanActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("JunkCleanUnistall通知栏", tap.getStringExtra("from"));

        // Feeds that intent to the hop activity just as a real tap would.
        NotificityGotoCleanActivity hop = Robolectric.buildActivity(NotificityGotoCleanActivity.class, tap).setup().get();
        assertNull(shadowOf(manager).getNotification(JunkNotificationView.ID_JUNK_NOTIFICATION));
        // The shadow hands back the most recent start first.
        Intent junk = shadowOf(hop).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), junk.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(hop).getNextStartedActivity().getComponent().getClassName());
        // The notification id reaches JunkCleanActivity through the NOTIFI_ID extra.
        assertEquals(JunkNotificationView.ID_JUNK_NOTIFICATION, junk.getIntExtra("NOTIFI_ID", 0));
        assertTrue(hop.isFinishing());
    }

    @Test
    public void junkNotificationShowsItsOwnSize() {
        // The size string appears unchanged in the text, as with the uninstall notification; only
        // the from tag differs.
        JunkNotificationView.createNotification(app, "1.50MB");
        Notification notification = shadowOf(manager).getNotification(JunkNotificationView.ID_JUNK_NOTIFICATION);
        assertEquals("1.50MB of junk left behind. Clean it now?", junkText(app, notification));
        assertEquals("JunkClean通知栏", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("from"));
    }
}
