/*
 * Tests AppsManager, which holds the installed apps, their labels, icons and dangerous permission
 * groups, against the shadow package manager. install and waitFor are public and static so that
 * other tests, such as the privacy-clean test, reuse them to add packages and to wait on
 * AppsManager's background work. Before each test the singleton field is reset, so the manager
 * reads the packages installed in that test's application.
 */
package com.bs.antivirus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bs.antivirus.R;
import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import common.util.WhiteListStore;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {

    /**
     * Passing no permissions stores null rather than an empty array; system sets FLAG_SYSTEM,
     * which puts the app among the system apps instead of the user apps.
     */
    public static void install(String packageName, boolean system, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.requestedPermissions = permissions.length > 0 ? permissions : null;
        shadowOf(MyApplication.getInstance().getPackageManager()).installPackage(info);
    }

    /** Runs the background work of AppsManager until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 100 rounds of idling the main looper and sleeping 20 ms each, which is at least
        // about two seconds, before the final assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** AppsManager is a process-wide singleton: each test's application gets a fresh one. */
    @Before
    public void freshManager() {
        ReflectionHelpers.setStaticField(AppsManager.class, "instance", null);
    }

    @Test
    public void splitsUserAndSystemAppsWithoutWhitelisted() {
        install("com.example.user", false);
        install("com.example.system", true);
        install("com.example.ignored", false);
        // The app is whitelisted before loading, so it shows up in all apps but not in user apps;
        // waiting for it in getAllApps shows that loading has finished.
        new WhiteListStore(MyApplication.getInstance()).add(WhiteListStore.WHITE_LIST_KEY, "com.example.ignored");

        AppsManager manager = AppsManager.getInstance();
        manager.loadAppInfos();
        waitFor(() -> manager.getAllApps().containsKey("com.example.ignored"));

        assertTrue(manager.getUserApps().containsKey("com.example.user"));
        assertFalse(manager.getUserApps().containsKey("com.example.system"));
        assertFalse(manager.getUserApps().containsKey("com.example.ignored"));
        assertTrue(manager.getAllApps().containsKey("com.example.user"));
    }

    @Test
    public void dangerousGroupsKeepRequestOrderAndSkipNormalPermissions() {
        install("com.example.spy", false, "android.permission.CAMERA", "android.permission.INTERNET",
                "android.permission.READ_SMS", "android.permission.SEND_SMS");
        ArrayList<PermissionsDangerousGroup> groups = AppsManager.getInstance().getDangerousPermissionGroups("com.example.spy");
        // Of the four permissions, internet is normal and is skipped, so three groups remain in
        // request order; the third, SEND_SMS, is in the SMS group.
        assertEquals(3, groups.size());
        assertEquals("android.permission.CAMERA", groups.get(0).getPermission());
        assertEquals("android.permission-group.SMS", groups.get(2).getGroup());
        // An unknown package gives an empty list, not null, and a null label.
        assertTrue(AppsManager.getInstance().getDangerousPermissionGroups("com.example.none").isEmpty());
        assertNull(AppsManager.getInstance().getAppLabel("com.example.none"));
    }

    @Test
    public void iconFallsBackToDefaultAndLowMemoryClearsCache() {
        AppsManager manager = AppsManager.getInstance();
        ImageView view = new ImageView(MyApplication.getInstance());
        // An empty package name returns no handle and puts the default launcher icon on the view;
        // getIconOrDefault also returns an icon for an unknown package.
        assertNull(manager.loadIcon("", view));
        assertEquals(R.mipmap.ic_launcher_default, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertNotNull(manager.getIconOrDefault("com.example.unknown"));

        install("com.example.icon", false);
        shadowOf(MyApplication.getInstance().getPackageManager()).setApplicationIcon("com.example.icon", new ColorDrawable(Color.RED));
        // The load runs off the main thread and caches its result, so getIcon becomes non-null
        // once it completes.
        manager.loadIcon("com.example.icon", view);
        waitFor(() -> manager.getIcon("com.example.icon") != null);

        // A load still running when the view is rebound to a cached icon leaves that icon shown.
        install("com.example.slow", false);
        shadowOf(MyApplication.getInstance().getPackageManager()).setApplicationIcon("com.example.slow", new ColorDrawable(Color.BLUE));
        Disposable slow = manager.loadIcon("com.example.slow", view);
        manager.loadIcon("com.example.icon", view);
        // Waiting until the slow load's handle is disposed makes sure that load has ended before
        // the test checks which drawable the view holds.
        waitFor(slow::isDisposed);
        assertSame(manager.getIcon("com.example.icon"), view.getDrawable());
        // onLowMemory on the application empties the icon cache, so the icon cached earlier reads
        // back as null.
        MyApplication.getInstance().onLowMemory();
        assertNull(manager.getIcon("com.example.icon"));
    }
}
