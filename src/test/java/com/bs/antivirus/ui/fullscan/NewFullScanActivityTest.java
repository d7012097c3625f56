/*
 * Tests NewFullScanActivity end to end under Robolectric: the app hashes files written to external
 * storage and looks each hash up on a local VirusReportServer. That server's answers come either
 * from its default data file or from a tab-separated file that line and answer build for a single
 * test. Each test assigns server itself, through startService or serve, and stopService stops it
 * afterwards. Because the activity is built with setup, its scan starts at once, and waitFor then
 * polls the main looper until the infected list (listed) or the launch of the next screen
 * (startedScreen) appears. setConfig writes keys into the ad_config preferences, which the tests
 * use to change the file kinds scanned and the refresh threshold.
 */
package com.bs.antivirus.ui.fullscan;

import static com.bs.antivirus.ui.fullscan.ScanTestSupport.EICAR;
import static com.bs.antivirus.ui.fullscan.ScanTestSupport.texts;
import static com.bs.antivirus.ui.fullscan.ScanTestSupport.waitFor;
import static com.bs.antivirus.ui.fullscan.ScanTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.antivirus.MD5Entity;
import com.bs.antivirus.ui.antivirus.activity.MD5ResultActivity;
import com.bs.antivirus.ui.fullscan.activity.FullScanFinishActivity;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import common.core.FileMd5Utils;
import virusreport.VirusReportServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewFullScanActivityTest {

    /**
     * Holds reports.tsv for serve; refreshes later reopens that same file by its path, so serve
     * has to run earlier in any test that calls refreshes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VirusReportServer server;

    @After
    public void stopService() {
        server.stop();
    }

    private static ActivityController<NewFullScanActivity> scan() {
        // Returns the controller rather than the activity, so that refreshes can drive pause, stop
        // and destroy afterwards.
        return Robolectric.buildActivity(NewFullScanActivity.class).setup();
    }

    private static List<String> rows(Activity activity) {
        // Visible texts under the list view; an invisible list gives an empty list.
        return texts(activity.findViewById(R.id.tv_scanned_item));
    }

    /** Waits for the infected list (count rows) and returns it. */
    private static List<String> listed(final Activity activity, final int count) throws Exception {
        waitFor(() -> activity.findViewById(R.id.btn_remove_all).getVisibility() == View.VISIBLE
                && rows(activity).size() == count);
        return rows(activity);
    }

    private static String startedScreen(Activity activity) throws Exception {
        // Waits until the activity is finishing, then returns the class of the intent it started
        // most recently, consuming that intent from the shadow.
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void setConfig(String key, String value) {
        // commit writes synchronously, so the value is already stored before the scan that reads
        // it begins.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** A data file line: the answers, in order, of the hash of content. */
    private static String line(String content, String... answers) throws Exception {
        // The content goes through a cache file and the app's own FileMd5Utils, so the key matches
        // the hash the scan computes for a storage file with the same content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hash");
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        String md5 = FileMd5Utils.getFileMd5(file);
        StringBuilder line = new StringBuilder(md5);
        for (String answer : answers) {
            // Each answer becomes one more tab-separated column, and its MD5 placeholder is
            // replaced by the real hash; for example, line("a", answer(1, 1)) gives the hash of
            // "a", a tab, and then the JSON with that hash in its md5 field.
            line.append('\t').append(answer.replace("MD5", md5));
        }
        return line.toString();
    }

    /**
     * Builds a report body from response_code and positives, with a fixed total of 2: Engine-A
     * gives Trojan.Test when positives > 0 and safe otherwise, and Engine-B always has a null
     * result. For example, answer(1, 2) yields response_code 1, positives 2 and Engine-A
     * Trojan.Test, while the md5 field keeps the placeholder for line to fill.
     */
    private static String answer(int code, int positives) {
        return "{\"response_code\": " + code + ", \"md5\": \"MD5\", \"positives\": " + positives
                + ", \"total\": 2, \"scans\": {\"Engine-A\": {\"result\": \"" + (positives > 0 ? "Trojan.Test" : "safe")
                + "\"}, \"Engine-B\": {\"result\": null}}}";
    }

    private void serve(String... lines) throws Exception {
        // TemporaryFolder.newFile fails when the file already exists, so serve can run only once
        // per test; refreshes restarts the server on the existing file instead.
        File data = tmp.newFile("reports.tsv");
        Files.write(data.toPath(), Arrays.asList(lines));
        server = ScanTestSupport.startService(data);
    }

    @Test
    public void infectedFileIsListedAndRemoveAllOpensFinishScreen() throws Exception {
        server = ScanTestSupport.startService();
        File infected = write("Download/eicar.com", EICAR);
        File clean = write("Documents/notes.txt", "shopping list");
        // The test starts from the home screen and builds the scan activity from the intent the
        // full-scan button starts.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_full_scan).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        NewFullScanActivity activity = Robolectric.buildActivity(NewFullScanActivity.class, open).setup().get();

        assertEquals(Collections.singletonList(infected.getAbsolutePath()), listed(activity, 1));
        // Back press shows an exit dialog; its negative button closes the dialog and keeps the
        // scan open, and idling the looper lets the dismissal take effect before it is checked.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing() || activity.isFinishing());

        // The deletion is polled for after the finish screen is launched, not asserted
        // immediately.
        activity.findViewById(R.id.btn_remove_all).performClick();
        assertEquals(FullScanFinishActivity.class.getName(), startedScreen(activity));
        waitFor(() -> !infected.exists());
        assertTrue(clean.exists());
    }

    @Test
    public void cleanStorageGoesStraightToFinishScreen() throws Exception {
        server = ScanTestSupport.startService();
        write("Documents/notes.txt", "shopping list");
        // An empty zip sits next to the clean file; the scan still ends with nothing infected.
        write("empty.zip", "");
        NewFullScanActivity activity = scan().get();

        assertEquals(FullScanFinishActivity.class.getName(), startedScreen(activity));
        // On this path the remove-all button never becomes visible.
        assertFalse(activity.findViewById(R.id.btn_remove_all).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resultScreenRemovesItsFileAndTheListDropsIt() throws Exception {
        // Two contents with complete reports of 1 and 2 positives, written under separate folders
        // as a .com and a .txt file.
        serve(line("virus one", answer(1, 1)), line("virus two", answer(1, 2)));
        write("a/one.com", "virus one");
        write("b/two.txt", "virus two");
        NewFullScanActivity activity = scan().get();
        List<String> before = listed(activity, 2);
        // This hash, computed the same way the app computes it, is expected later both on the
        // result screen and in the returned entity.
        String md5 = FileMd5Utils.getFileMd5(new File(before.get(0)));

        ((RecyclerView) activity.findViewById(R.id.tv_scanned_item)).getChildAt(0).performClick();
        // The result screen is expected to show the path, the hash and "Engine-A: Trojan.Test";
        // Engine-B, whose result is null, must not appear at all.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, open).setup().get();
        List<String> shown = texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(before.get(0), md5, "Engine-A: Trojan.Test"))
                && !shown.toString().contains("Engine-B"));

        // Removing from the result screen deletes the file there, and the screen returns RESULT_OK
        // with an MD5Entity extra named entity that carries the hash.
        result.findViewById(R.id.btn_md5_remove).performClick();
        assertFalse(new File(before.get(0)).exists());
        Intent data = shadowOf(result).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertEquals(md5, ((MD5Entity) data.getParcelableExtra("entity")).getMD5());

        // Passing that result back drops the matching row, so only the second file is left.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, data);
        assertEquals(Collections.singletonList(before.get(1)), listed(activity, 1));
        // The positive button of the exit dialog is the one that finishes the scan screen.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanTypeMaskChoosesTheFileKinds() throws Exception {
        server = ScanTestSupport.startService();
        // scan_type acts as a mask over file kinds; with the value 4, only the .com file of three
        // copies of the same content is listed.
        setConfig("scan_type", "4");
        File com = write("eicar.com", EICAR);
        write("eicar.txt", EICAR);
        write("eicar.zip", EICAR);
        assertEquals(Collections.singletonList(com.getAbsolutePath()), listed(scan().get(), 1));
    }

    @Test
    public void onlyCompleteReportsWithPositivesAreListed() throws Exception {
        // partial is answered with response_code 3 first and then a complete report with one
        // positive, error with -1, and clean report with 1 and no positives, while unknown.txt has
        // no line in the data file at all.
        serve(line("partial", answer(3, 0), answer(1, 1)),
                line("error", "{\"response_code\": -1}"),
                line("clean report", answer(1, 0)));
        File partial = write("partial.txt", "partial");
        write("error.txt", "error");
        write("clean.txt", "clean report");
        write("unknown.txt", "unknown");
        // The partial report is asked again 5 s later; the scan ends on its complete report.
        assertEquals(Collections.singletonList(partial.getAbsolutePath()), listed(scan().get(), 1));
    }

    /** "no report" answers refresh the list while the item's count stays within scan_failed_count. */
    @Test
    public void failedCountThresholdLimitsRefreshes() throws Exception {
        // All four files share one content and therefore one hash and one line: one request gets
        // the infected report, and the others get response_code 0 with no positives.
        serve(line("again", answer(1, 1), "{\"response_code\": 0, \"md5\": \"MD5\"}"));
        for (int i = 0; i < 4; i++) {
            write("again" + i + ".txt", "again");
        }
        // One request at a time: the first answer (infected) is handled before the later ones.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().setMaxRequests(1);
        try {
            // With the default threshold, three list refreshes are logged; with scan_failed_count
            // set to 1, only one is.
            assertEquals(3, refreshes());
            setConfig("scan_failed_count", "1");
            assertEquals(1, refreshes());
        } finally {
            // The client is shared through OkHttpUtils and lives beyond this test, so the limit is
            // put back in finally even if an assertion fails.
            OkHttpUtils.getInstance().getOkHttpClient().dispatcher().setMaxRequests(10);
        }
    }

    private int refreshes() throws Exception {
        // A new server is started on the same data file for each count, so both scans meet the
        // same answers.
        server.stop();
        server = ScanTestSupport.startService(new File(tmp.getRoot(), "reports.tsv"));
        // The log is cleared first so that only this scan's lines are counted.
        ShadowLog.clear();
        ActivityController<NewFullScanActivity> controller = scan();
        listed(controller.get(), 1);
        controller.pause().stop().destroy();
        int refreshes = 0;
        // Counts the lines under the tag bf that start with full_scan_result, one for each list
        // refresh.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bf")) {
            refreshes += item.msg.startsWith("full_scan_result") ? 1 : 0;
        }
        return refreshes;
    }

    @Test
    public void skippedPackagesAndOwnApkAreNotQueried() throws Exception {
        // Every APK holds the EICAR string, but each archive is given its own package name; only
        // game.apk is queried and listed, while the other three are skipped by their package name
        // or by the file name of the app's own APK.
        server = ScanTestSupport.startService();
        File game = write("Download/game.apk", EICAR);
        archive(game, "com.example.game");
        archive(write("Download/tool.apk", EICAR), "com.tools.dclean.pro");
        archive(write("Download/com.androapplite.antivirus.apk", EICAR), "com.example.other");
        archive(write("Download/shelf.apk", EICAR), "com.shelf.reader");
        assertEquals(Collections.singletonList(game.getAbsolutePath()), listed(scan().get(), 1));
    }

    /**
     * Registers info as what the package manager returns when it parses the archive at that path,
     * so the scan sees the given package name without a real APK.
     */
    private static void archive(File apk, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
    }
}
