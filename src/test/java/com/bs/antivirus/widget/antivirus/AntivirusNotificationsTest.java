/*
 * Robolectric checks of the two antivirus notifications: the "not scanned" one under id 1200 and
 * the new-app one under id 1201. assertShown reads a posted notification's title by inflating its
 * RemoteViews, checks that the tap intent targets NotificityGotoAntiActivity with the id in
 * NOTIFI_ID, and returns that intent. The second test feeds such an intent to the trampoline
 * activity, which must cancel only its own notification, start the full scan along with the home
 * screen, and finish.
 */
package com.bs.antivirus.widget.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.ui.notice.NotificityGotoAntiActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntivirusNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The notification's title text and its tap intent. */
    private Intent assertShown(int id, String title) {
        // The shadow returns null for an id that was not posted, so a missing notification fails
        // here with a NullPointerException.
        Notification notification = shadowOf(manager).getNotification(id);
        // contentView is a RemoteViews; applying it into a throwaway parent builds real views
        // whose title text can be read.
        TextView view = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.title);
        assertEquals(title, view.getText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificityGotoAntiActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra("NOTIFI_ID", 0));
        return tap;
    }

    @Test
    public void notificationsArePostedAndCancelled() {
        AntivirusNotificationView.createNotification(app);
        // The from extra marks which notification a tap came from.
        assertEquals("antivirus通知栏", assertShown(1200, "Your phone has not been scanned for two days").getStringExtra("from"));
        assertTrue(AntivirusNotificationView.isShow);
        // The app's own package shows as "Security", while the unknown package below falls back to
        // "A new app"; posting again under 1201 replaces the earlier one.
        InstalledScanNotificationView.createNotification(app, "com.bs.antivirus");
        assertEquals("antivirusInstall通知栏", assertShown(1201, "New app Security installed. Scan it now?").getStringExtra("from"));
        InstalledScanNotificationView.createNotification(app, "com.example.unknown");
        assertShown(1201, "New app A new app installed. Scan it now?");

        AntivirusNotificationView.cancelNotification(app);
        InstalledScanNotificationView.cancelNotification(app);
        assertNull(shadowOf(manager).getNotification(1200));
        assertNull(shadowOf(manager).getNotification(1201));
    }

    @Test
    public void tapCancelsItsNotificationAndOpensFullScanOverHome() {
        AntivirusNotificationView.createNotification(app);
        InstalledScanNotificationView.createNotification(app, "com.bs.antivirus");
        // Taken straight from the 1201 notification, so the trampoline gets the same extras a real
        // tap would carry.
        Intent tap = shadowOf(shadowOf(manager).getNotification(1201).contentIntent).getSavedIntent();

        Activity trampoline = Robolectric.buildActivity(NotificityGotoAntiActivity.class, tap).setup().get();

        assertNull(shadowOf(manager).getNotification(1201));
        assertNotNull(shadowOf(manager).getNotification(1200));
        Map<String, Intent> started = new HashMap<>();
        // Drains every started activity into a map keyed by class name, so the check below holds
        // whatever order the two starts came in.
        for (Intent intent; (intent = shadowOf(trampoline).getNextStartedActivity()) != null; ) {
            started.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), NewFullScanActivity.class.getName())), started.keySet());
        // The notification id is passed on to the full scan screen in NOTIFI_ID.
        assertEquals(1201, started.get(NewFullScanActivity.class.getName()).getIntExtra("NOTIFI_ID", 0));
        assertTrue(trampoline.isFinishing());
    }
}
