/*
 * Runs junk scanning and cleaning through their screens under Robolectric. The scan test writes
 * files into emulated storage and the app cache, fakes one running app, and opens
 * JunkCleanActivity from MainActivity. It then waits on the background scan and clean with waitFor
 * and checks the groups shown, the deleted files, the killed process and the size handed to
 * JunkCleanFinishActivity. The other tests call the unit and size display methods directly, check
 * CleaningActivity's countdown, and check that confirming exit stops any finish screen from
 * starting.
 */
package com.bs.antivirus.ui.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.clean.activity.CleaningActivity;
import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;
import com.bs.antivirus.ui.clean.activity.JunkCleanFinishActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper on until done holds; the scan and the clean work on the io threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round moves looper time on by 100 ms and sleeps 10 ms so the io threads can post
        // results; after 500 rounds, about 50 seconds of looper time, the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static File write(File file, int bytes) throws IOException {
        // Parent folders are made first, and the file gets exactly the given number of zero bytes,
        // so its size equals bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows as "name|size", laid out at phone size. */
    private static List<String> rows(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView creates no row views; only rows that
        // fit in the 2000 pixel height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(text(row, R.id.tv_junk_item_name) + "|" + text(row, R.id.tv_junk_item_size));
        }
        return rows;
    }

    @Test
    public void scanFindsEachGroupAndCleanDeletesItAndFinishes() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Sizes: cache 1000 + 500 = 1500 B, shown as 1.46KB; ads 300 B; APK 2048 B, shown as
        // 2.00KB; 3848 B in all, and 3848 / 1024 = 3.757, shown as 3.76 KB.
        List<File> junk = Arrays.asList(
                write(new File(root, "Android/data/com.example.game/cache/a.tmp"), 1000),
                write(new File(app.getCacheDir(), "b.tmp"), 500),
                write(new File(root, "ads/banner.dat"), 300),
                write(new File(root, "Download/old.apk"), 2048));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The game is the one running process, and the Memory group is expected to show it at 0B.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                game.packageName, 4242, new String[]{game.packageName})));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_main_junk_clean).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), open.getComponent().getClassName());

        JunkCleanActivity screen = Robolectric.buildActivity(JunkCleanActivity.class, open).setup().get();
        View window = screen.getWindow().getDecorView();
        waitFor(() -> window.findViewById(R.id.rl_bottom_2).getVisibility() == View.VISIBLE);
        assertEquals("3.76", text(window, R.id.tv_junk_size));
        assertEquals("KB", text(window, R.id.tv_junk_unit));
        RecyclerView list = window.findViewById(R.id.rv_scan_result);
        assertEquals(Arrays.asList("+ Cache files (2)|1.46KB", "+ Ad junk (1)|300B", "+ APK files (1)|2.00KB",
                "+ Memory (1)|0B"), rows(list));
        // Tapping the first header expands it: its sign turns to "-" and its two files follow,
        // labelled by app, 1000 B as 0.98KB and 500 B.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("- Cache files (2)|1.46KB", "Game|0.98KB", "Security|500B", "+ Ad junk (1)|300B"),
                rows(list).subList(0, 4));

        window.findViewById(R.id.btn_clean).performClick();
        // The clean runs on io threads; once the finish screen has been requested, the deletions
        // are done.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        for (File file : junk) {
            assertFalse(file.exists());
        }
        // Cleaning also kills the game's process, as recorded by the ActivityManager shadow.
        assertEquals(game.packageName, shadowOf(am).getBackgroundPackage());
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(JunkCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The finish screen receives the scanned total as already formatted text.
        assertEquals("3.76KB", finish.getStringExtra(JunkCleanActivity.EXTRA_CLEAN_DATA_SIZE));
        assertTrue(screen.isFinishing());

        JunkCleanFinishActivity done = Robolectric.buildActivity(JunkCleanFinishActivity.class, finish).setup().get();
        View doneWindow = done.getWindow().getDecorView();
        assertEquals("3.76KB Cleaned", text(doneWindow, R.id.tv_no_trash));
        ViewGroup cards = doneWindow.findViewById(R.id.fl_recommend);
        // Three seconds of looper time pass before the recommendation cards show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertTrue(cards.getChildCount() > 0);
    }

    @Test
    public void unitWithoutBGetsIt() {
        JunkCleanActivity screen = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        View window = screen.getWindow().getDecorView();
        // A unit without a trailing B gets one appended, while "KB" is kept as it is.
        screen.showJunkUnit("M");
        assertEquals("MB", text(window, R.id.tv_junk_unit));
        screen.showJunkUnit("KB");
        assertEquals("KB", text(window, R.id.tv_junk_unit));
        screen.showCleanSize("1.50", "G");
        assertEquals("GB | Trash", text(window, R.id.tv_clean_unit));
        assertEquals("Selected: 1.50GB", text(window, R.id.tv_selected_size));
    }

    @Test
    public void cleaningScreenCountsDownToFinishScreen() {
        // Setting up runs the main looper through the countdown's frames.
        CleaningActivity screen = Robolectric.buildActivity(CleaningActivity.class).setup().get();
        // Right after setup the counter reads 0 and nothing has been started.
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.tv_clean_size));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // One more second ends the countdown and opens the finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(JunkCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        // This screen passes no cleaned size.
        assertNull(finish.getStringExtra(JunkCleanActivity.EXTRA_CLEAN_DATA_SIZE));
        assertTrue(screen.isFinishing());
    }

    private static void confirmExit(Activity screen) {
        // Back opens an exit dialog, and its positive button confirms leaving.
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void exitConfirmedDuringCountdownOpensNoFinishScreen() {
        CleaningActivity cleaning = Robolectric.buildActivity(CleaningActivity.class).setup().get();
        confirmExit(cleaning);
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        junk.showCleanSize("1.50", "M");
        // Starts the cleaning countdown on JunkCleanActivity as well, so both screens are counting
        // down when exit is confirmed.
        junk.startCleanCountdown();
        confirmExit(junk);
        // Four seconds is past both countdowns, yet neither opens a finish screen once exit was
        // confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(cleaning).getNextStartedActivity());
        assertNull(shadowOf(junk).getNextStartedActivity());
        assertTrue(cleaning.isFinishing() && junk.isFinishing());
    }
}
