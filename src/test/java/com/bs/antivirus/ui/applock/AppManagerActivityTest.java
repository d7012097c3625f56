/*
 * Robolectric tests of AppManagerActivity, reached from the home screen. The Uninstall tab lists
 * installed apps sorted by label and hands each uninstall to the system; the result either closes
 * the screen or leads to a reload. The APK Files tab lists .apk files from external storage and
 * refreshes after an install attempt. setUp resets the AppsManager singleton, installs two apps,
 * loads them, and makes RxJava io work run on the calling thread; tearDown restores the
 * schedulers. texts and row lay a list out and find rows by the text of one TextView.
 */
package com.bs.antivirus.ui.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.applock.activity.AppManagerActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.util.AppsManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        // Background work runs at once; results still arrive through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A fresh AppsManager for this test's application, loaded as the app does at start.
        Field instance = AppsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        installApp("com.example.notes", "Notes");
        installApp("com.example.alarm", "Alarm");
        // Loaded only after both packages are installed; loading first would leave them out.
        AppsManager.getInstance().loadAppInfos();
        idle();
    }

    @After
    public void tearDown() {
        // reset restores every RxJava plugin hook, so later tests get the real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void homeOpensAppManagerAndUninstallGoesThroughTheActivity() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_app_manager).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), opened.getComponent().getClassName());

        // Built with the intent the home screen sent, so the screen starts exactly as it would
        // from home.
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class, opened).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Uninstall", tabs.getTabAt(0).getText().toString());
        assertEquals("APK Files", tabs.getTabAt(1).getText().toString());
        // Without a show_index extra, the pager opens on the first tab.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());

        RecyclerView apps = activity.findViewById(R.id.rv_uninstall);
        List<String> names = texts(apps, R.id.tv_app_name);
        assertTrue(names.contains("Alarm"));
        // Sorted by name.
        assertTrue(names.indexOf("Alarm") < names.indexOf("Notes"));

        row(apps, R.id.tv_app_name, "Notes").findViewById(R.id.tv_uninstall).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        // Uninstalls are started for a result with request code 1.
        assertEquals(1, uninstall.requestCode);
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:com.example.notes", uninstall.intent.getDataString());

        // A cancelled uninstall closes the screen.
        shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        // A RESULT_CANCELED result must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstalledAppLeavesTheListWhenTheScreenComesBack() {
        ActivityController<AppManagerActivity> controller =
                Robolectric.buildActivity(AppManagerActivity.class).setup();
        AppManagerActivity activity = controller.get();
        RecyclerView apps = activity.findViewById(R.id.rv_uninstall);
        row(apps, R.id.tv_app_name, "Notes").findViewById(R.id.tv_uninstall).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();

        // Paused before the package is deleted and the result arrives, as when the system
        // uninstaller covers the screen; the list must change only after the resume below.
        controller.pause();
        shadowOf(activity.getPackageManager()).deletePackage("com.example.notes");
        shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        controller.resume();
        idle();

        assertFalse(activity.isFinishing());
        List<String> names = texts(apps, R.id.tv_app_name);
        assertFalse(names.contains("Notes"));
        assertTrue(names.contains("Alarm"));
    }

    @Test
    public void apkTabListsFilesInstallsAndRefreshes() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The files give one real archive, one .apk file that is not a valid package, and one
        // non-.apk file.
        File real = new File(storage, "Download/security.apk");
        real.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(appResourceApk())) {
            Files.copy(in, real.toPath());
        }
        File broken = new File(storage, "broken.apk");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a package".getBytes());
        }
        new File(storage, "readme.txt").createNewFile();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppManagerActivity.class)
                .putExtra("show_index", 1);
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class, intent).setup().get();
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());

        RecyclerView apks = activity.findViewById(R.id.rv_apk_files);
        List<String> names = texts(apks, R.id.tv_apk_name);
        // readme.txt is not an .apk file, so only two rows appear.
        assertEquals(2, names.size());
        // A real package shows its app label and version, a broken one its file name.
        View realRow = row(apks, R.id.tv_apk_name, "Security");
        assertEquals("Version 1.0", ((TextView) realRow.findViewById(R.id.tv_apk_version)).getText().toString());
        View brokenRow = row(apks, R.id.tv_apk_name, "broken.apk");
        assertEquals("Unknown version", ((TextView) brokenRow.findViewById(R.id.tv_apk_version)).getText().toString());

        brokenRow.performClick();
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        // Installs are started for a result with request code 10012, as a package-archive view
        // intent.
        assertEquals(10012, install.requestCode);
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // The file is handed over through a content URI with this authority.
        assertEquals("com.bs.antivirus.file.path.share", install.intent.getData().getAuthority());

        // The file is deleted before the result comes back, so the refresh must rescan storage and
        // find one file.
        assertTrue(broken.delete());
        shadowOf(activity).receiveResult(install.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, texts(apks, R.id.tv_apk_name).size());
        assertFalse(texts(apks, R.id.tv_apk_name).contains("broken.apk"));
    }

    /** The resource APK the build packs for this app: a real package archive. */
    private static File appResourceApk() throws Exception {
        // Reads the test config properties from the classpath; their android_resource_apk entry
        // gives the archive's path.
        Properties config = new Properties();
        try (InputStream in = AppManagerActivityTest.class.getResourceAsStream(
                "/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(config.getProperty("android_resource_apk"));
    }

    /**
     * Registers a package with the PackageManager shadow, labelled through nonLocalizedLabel.
     */
    private static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // idle runs only the main-looper tasks that are already due, without advancing time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RecyclerView list, int textId) {
        // A height of 2000 lets every row of these short lists be laid out; rows past the bottom
        // would not be children and would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int textId, String text) {
        // The list is laid out from the top and never scrolled, so a text's index is also its
        // child index.
        int index = texts(list, textId).indexOf(text);
        // Fails with the text in the message, where getChildAt(-1) would return null and fail
        // later.
        assertTrue(text + " listed", index >= 0);
        return list.getChildAt(index);
    }
}
