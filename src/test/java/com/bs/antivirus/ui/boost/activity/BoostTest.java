/*
 * Drives the boost screens under Robolectric against a faked device. setUp installs two user apps
 * and one system app, lists them as running with pids 3, 5 and 7, and reports 1024 MB free of 4096
 * MB; ProcessMemoryShadow gives each process its pid in MB, so the list's sizes can be predicted.
 * Each test builds activities in order, takes the intent each one starts through nextStarted and
 * feeds it to the next. Between steps the main looper is moved on with idleFor or waitUntil while
 * loading and animations run. sdk() lowers the reported API level to reach the list path, and
 * tearDown puts the saved level back.
 */
package com.bs.antivirus.ui.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bs.antivirus.R;
import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.service.LoadMemoryService;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.ui.notice.NotificityGotoCoolActivity;
import com.bs.antivirus.widget.cpu.CpuNotificationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.common.FormatUtils;
import app.common.SpUtils;
import common.util.WhiteListStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.ProcessMemoryShadow.class)
public class BoostTest {

    /** Each running process uses (its pid) MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One entry per requested pid, in the same order; dalvikPss is in kilobytes, so pid 5
            // gives 5 * 1024 KB, which is 5 MB.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pids[i] * 1024;
            }
            return infos;
        }
    }

    /**
     * One megabyte in bytes, used to build the memory figures and the expected button text.
     */
    private static final long MB = 1024 * 1024;
    private Application app;
    private ActivityManager am;
    /**
     * The API level seen in setUp, kept because sdk() overwrites Build.VERSION.SDK_INT as a static
     * field.
     */
    private int sdk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        sdk = Build.VERSION.SDK_INT;
        // Clears the shared process cache so no list from an earlier test is reused;
        // cacheFilledByTheServiceReloadsTheListAndIgnoredAppsLeaveIt waits for it to fill again.
        MyApplication.processInfos = null;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024 * MB;
        memory.totalMem = 4096 * MB;
        // Reported memory: 1 GB available of 4 GB total.
        shadowOf(am).setMemoryInfo(memory);
        // two user apps running (3 MB and 5 MB) and one system app
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process(3, "com.example.alpha"));
        processes.add(process(5, "com.example.beta"));
        // The system app gets pid 7, so its 7 MB would change the totals if it were listed; the
        // list tests expect only 3 + 5 = 8 MB.
        processes.add(process(7, "com.example.system"));
        shadowOf(am).setProcesses(processes);
    }

    @After
    public void tearDown() {
        // Restores the level captured in setUp after any test changed it with sdk().
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(int pid, String pkg) {
        // The process name is the package and its package list holds only that package, so each
        // process maps to one installed app.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        return info;
    }

    /**
     * Polls up to 500 times, each time sleeping 10 ms and then running what is due on the main
     * looper, which lets background loading post its results; the final call is asserted, so a
     * condition still false after about five seconds fails the test.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock, running delayed tasks such as animation steps and
        // timers that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent nextStarted(Class<?> screen) {
        // Takes the oldest start request not yet taken from the application, so calls must follow
        // the order the activities were started in.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListAdapter listOf(final ListView list) throws Exception {
        // The adapter is only set once the process list has loaded.
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static List<String> packagesOf(ListAdapter adapter) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item is cast to ProcessInfo, so this only works on adapters that hold that
            // type.
            packages.add(((ProcessInfo) adapter.getItem(i)).getPackName());
        }
        return packages;
    }

    private static void sdk(int value) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", value);
    }

    @Test
    public void homeButtonOpensBoostWhichGoesStraightToTheResultOnNewAndroid() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bt_main_boost).performClick();
        Intent boost = nextStarted(BoostActivity.class);

        BoostActivity screen = Robolectric.buildActivity(BoostActivity.class, boost).setup().get();
        // At the default API level the boost screen closes itself at once and hands over to the
        // animation screen.
        assertTrue(screen.isFinishing());
        BoostAnimActivity anim = Robolectric.buildActivity(BoostAnimActivity.class, nextStarted(BoostAnimActivity.class)).setup().get();
        // Ten seconds of looper time lets the animation run to the result panel.
        idleFor(10);
        assertEquals(View.VISIBLE, anim.rlAbafa.getVisibility());
        assertEquals("Available memory: 3.00GB/4.00GB", anim.tvAnafaAvaliableMemory.getText().toString());
        // The boost time is stored; boostWithinFiveMinutesGoesStraightToTheResult uses the same
        // key to skip the list.
        assertTrue(SpUtils.getLong(app, "isUsedBoostTime", 0) > 0);
    }

    @Test
    public void listBelowApi25BoostsTheCheckedApps() throws Exception {
        // At level 24 the screen shows the process list instead of closing.
        sdk(24);
        BoostActivity screen = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        ListAdapter adapter = listOf(screen.lvAb);
        // Only alpha and beta are listed, since the system app is left out; both start checked, so
        // the button shows 3 + 5 = 8 MB.
        assertEquals(2, adapter.getCount());
        assertEquals("Recommended to stop(2)", screen.tvAbAllsize.getText().toString());
        assertEquals("BOOST " + FormatUtils.formatSize(8 * MB), screen.btAbBoost.getText().toString());
        assertTrue(screen.btAbBoost.isEnabled());

        int alpha = packagesOf(adapter).indexOf("com.example.alpha");
        // Clicking alpha unchecks it, leaving one app and 5 MB.
        screen.lvAb.performItemClick(null, alpha, alpha);
        assertEquals("Recommended to stop(1)", screen.tvAbAllsize.getText().toString());
        assertEquals("BOOST " + FormatUtils.formatSize(5 * MB), screen.btAbBoost.getText().toString());

        screen.btAbBoost.performClick();
        Intent boost = nextStarted(BoostAnimActivity.class);
        // The extra tells the animation screen to kill the checked processes.
        assertTrue(boost.getBooleanExtra("boost_cleanMemoryData", false));
        BoostAnimActivity anim = Robolectric.buildActivity(BoostAnimActivity.class, boost).setup().get();
        // The ActivityManager shadow records the package last passed to killBackgroundProcesses,
        // so beta here shows the kill ran for the checked app.
        waitUntil(() -> "com.example.beta".equals(shadowOf(am).getBackgroundPackage()));
        // only the checked app's icon flies in, then the result shows
        assertEquals(1, anim.viewConfettiview.getChildCount());
        idleFor(5);
        assertEquals(View.VISIBLE, anim.rlAbafa.getVisibility());
        // Still beta after the animation, so alpha was not killed later.
        assertEquals("com.example.beta", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void boostWithinFiveMinutesGoesStraightToTheResult() {
        sdk(24);
        // Last boost four minutes ago, inside the five-minute window.
        SpUtils.putLong(app, "isUsedBoostTime", System.currentTimeMillis() - 4 * 60 * 1000);
        BoostActivity screen = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        Intent boost = nextStarted(BoostAnimActivity.class);
        // No kill request on this path.
        assertFalse(boost.getBooleanExtra("boost_cleanMemoryData", true));

        BoostAnimActivity anim = Robolectric.buildActivity(BoostAnimActivity.class, boost).setup().get();
        assertEquals("Everything looks good", anim.tvAbacpBoosttext2.getText().toString());
        idleFor(3);
        assertEquals(View.VISIBLE, anim.rlAbafa.getVisibility());

        // Six minutes ago is outside the window, so a new screen stays open with its list.
        SpUtils.putLong(app, "isUsedBoostTime", System.currentTimeMillis() - 6 * 60 * 1000);
        assertFalse(Robolectric.buildActivity(BoostActivity.class).setup().get().isFinishing());
    }

    @Test
    public void cacheFilledByTheServiceReloadsTheListAndIgnoredAppsLeaveIt() throws Exception {
        sdk(24);
        // No running processes, so the first load gives an empty list.
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class).setup();
        BoostActivity screen = controller.get();
        assertEquals(0, listOf(screen.lvAb).getCount());

        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process(3, "com.example.alpha"));
        processes.add(process(5, "com.example.beta"));
        shadowOf(am).setProcesses(processes);
        // The service's start command loads the two running apps into MyApplication.processInfos.
        Robolectric.buildService(LoadMemoryService.class).create().startCommand(0, 1);
        waitUntil(() -> MyApplication.processInfos != null && MyApplication.processInfos.size() == 2);
        // Pausing and resuming makes the screen read the filled cache again.
        controller.pause().resume();
        waitUntil(() -> screen.lvAb.getAdapter().getCount() == 2);

        screen.btAbIgoreist.performClick();
        AddIgnoreListActivity ignore = Robolectric.buildActivity(AddIgnoreListActivity.class, nextStarted(AddIgnoreListActivity.class)).setup().get();
        ListAdapter candidates = listOf(ignore.lvAil);
        assertEquals(View.GONE, ignore.viewLoadview.getVisibility());
        assertEquals(2, candidates.getCount());
        int alpha = packagesOf(candidates).indexOf("com.example.alpha");
        // Tapping alpha adds it to the white list and drops it from the candidates.
        ignore.lvAil.performItemClick(null, alpha, alpha);
        assertEquals(1, candidates.getCount());
        assertTrue(new WhiteListStore(app).getList(WhiteListStore.WHITE_LIST_KEY).contains("com.example.alpha"));

        // After resuming again, the list leaves out the ignored app.
        controller.pause().resume();
        waitUntil(() -> packagesOf(screen.lvAb.getAdapter()).equals(java.util.Arrays.asList("com.example.beta")));
    }

    @Test
    public void cpuNotificationTapOpensBoostAboveHome() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notifying because the notification is built with that
        // channel id.
        notifications.createNotificationChannel(new NotificationChannel("cpu", "cpu", NotificationManager.IMPORTANCE_LOW));
        notifications.notify(CpuNotificationView.ID_CPU_NOTIFICATION, new Notification.Builder(app, "cpu")
                .setSmallIcon(R.mipmap.notice_anti).build());
        Intent tap = new Intent(app, NotificityGotoCoolActivity.class)
                .putExtra("NOTIFI_ID", CpuNotificationView.ID_CPU_NOTIFICATION).putExtra("from", "cpu");

        // The tap screen finishes at once and cancels the CPU notification.
        assertTrue(Robolectric.buildActivity(NotificityGotoCoolActivity.class, tap).setup().get().isFinishing());
        assertEquals(0, shadowOf(notifications).size());
        // the latest start comes first: BoostActivity above MainActivity
        Intent boost = nextStarted(BoostActivity.class);
        // The notification id and a from-notification flag are passed on to the boost screen.
        assertEquals(CpuNotificationView.ID_CPU_NOTIFICATION, boost.getIntExtra("NOTIFI_ID", 0));
        assertTrue(boost.getBooleanExtra("FROM_NOTIFI", false));
        // MainActivity was started before the boost screen.
        nextStarted(MainActivity.class);
    }
}
