/*
 * Robolectric tests of PackageAddRemoveReceiver. An install must post the scan notification only
 * once every preference gate is open and while the count cap allows. A removal must post the junk
 * notification only when the removed package left no cache behind and today's window count allows
 * it. send checks that the manifest routes the broadcast to this receiver, calls onReceive on a
 * fresh instance, then alternates main-looper idling with short sleeps so background work can
 * post. posted reads what the NotificationManager shadow holds for an id.
 */
package com.bs.antivirus.receiver;

import static com.bs.antivirus.ui.clean.JunkCleanTest.waitFor;
import static com.bs.antivirus.ui.clean.JunkCleanTest.write;
import static com.bs.antivirus.widget.clean.JunkNotificationTest.junkText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.antivirus.InstalledScanNotificationView;
import com.bs.antivirus.widget.clean.JunkNotificationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.common.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class PackageAddRemoveReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void send(String action, String pkg, boolean replacing) throws InterruptedException {
        // The data is a package: URI, the form the system uses for package broadcasts.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        // The manifest's filter (with its "package" scheme) picks the receiver, and Android makes a
        // new one for each broadcast. Robolectric's own delivery leaves the scheme out.
        assertEquals(PackageAddRemoveReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        new PackageAddRemoveReceiver().onReceive(app, intent);
        // Long enough for the cache query and a scan to come back if they were started.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 10 ms give about half a second of real time, idling the main looper
            // each round so results handed back from other threads are run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Notification posted(int id) {
        return shadowOf(manager).getNotification(id);
    }

    /**
     * Builds a minimal installed package whose label is given directly as nonLocalizedLabel.
     */
    private PackageInfo app(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        return info;
    }

    @Test
    public void installNotifiesOnlyThroughItsGates() throws Exception {
        String pkg = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(app(pkg, "Game"));
        int id = InstalledScanNotificationView.ID_INSTALLED_NOTIFICATION;
        send(Intent.ACTION_PACKAGE_ADDED, pkg, false);
        // Each message names the gate that must block the post at that step.
        assertNull("gate unset", posted(id));
        SpUtils.putBoolean("havent_accept", true);
        // Even with "havent_accept" true, a replacing add (an update) must post nothing.
        send(Intent.ACTION_PACKAGE_ADDED, pkg, true);
        assertNull("replacing", posted(id));
        SpUtils.putBoolean("sp_is_unknown_reminder", false);
        send(Intent.ACTION_PACKAGE_ADDED, pkg, false);
        assertNull("reminder off", posted(id));

        SpUtils.putBoolean("sp_is_unknown_reminder", true);
        send(Intent.ACTION_PACKAGE_ADDED, pkg, false);
        Notification notification = posted(id);
        // The notification's RemoteViews are inflated into a real view so the title text can be
        // read.
        assertEquals("New app Game installed. Scan it now?", ((TextView) notification.contentView
                .apply(app, new FrameLayout(app)).findViewById(R.id.title)).getText().toString());
        // The count rises to 1 after the post; cancelAll clears it, so a null below means the
        // receiver posted nothing new rather than a leftover notification.
        assertEquals(1, SpUtils.getInt("sp_antivirus_notification_count", 0));
        manager.cancelAll();
        send(Intent.ACTION_PACKAGE_ADDED, pkg, false);
        assertNull("count cap", posted(id));
    }

    @Test
    public void removalShowsJunkWindowOnlyWithoutCacheLeft() throws Exception {
        // 2048 bytes of junk under the ads folder of external storage; 2048 B is shown as "2.00KB"
        // below.
        write(new File(Environment.getExternalStorageDirectory(), "ads/banner.dat"), 2048);
        int id = JunkNotificationView.ID_JUNK_NOTIFICATION;
        SpUtils.putBoolean("havent_accept", true);
        // A count of 1 for today blocks the junk window.
        SpUtils.put(app, "sp_junk_clean_window_today_count", 1);
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone", false);
        assertNull("today's window counted", posted(id));

        SpUtils.remove("sp_junk_clean_window_today_count");
        PackageStats stats = new PackageStats("com.example.cached");
        stats.cacheSize = 4096;
        // addPackage with these stats reports 4096 bytes of cache for the package, which must
        // block the window.
        shadowOf(app.getPackageManager()).addPackage(app(stats.packageName, "Cached"), stats);
        send(Intent.ACTION_PACKAGE_REMOVED, stats.packageName, false);
        assertNull("cache left", posted(id));

        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone", false);
        // waitFor polls until the notification appears, since the junk size is measured off the
        // main thread.
        waitFor(() -> posted(id) != null);
        assertEquals("2.00KB of junk left behind. Clean it now?", junkText(app, posted(id)));
        // The window count removed above still reads 0 after this post.
        assertEquals(0, SpUtils.getInt("sp_junk_clean_window_today_count", 0));
    }
}
