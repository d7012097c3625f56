/*
 * Checks the download manager opened from AppManagerActivity's row. With storage granted it lists
 * the Downloads folder grouped by file kind with each group expanded; with storage denied it shows
 * a toast and does not open. setUp swaps the io scheduler for a trampoline and tearDown resets it.
 * The last test sets DownloadGroupAdapter's header state directly: 0 hidden, 1 pinned, 2 pushed.
 */
package com.bs.antivirus.ui.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.applock.activity.AppManagerActivity;
import com.bs.antivirus.ui.downloadmanager.activity.DownloadManagerActivity;
import com.bs.antivirus.ui.downloadmanager.adapter.DownloadGroupAdapter;
import com.bs.antivirus.ui.downloadmanager.view.PinnedHeaderExpandableListView;
import com.yanzhenjie.permission.PermissionActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // A trampoline runs io work at once on the subscribing thread, so the list is already
        // filled when the test reads it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void grantedRowOpensDownloadsGroupedByKind() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        for (String name : new String[] {"game.apk", "cat.JPG", "dog.png", "clip.mp4", "song.mp3",
                "notes.pdf", "sub/more.txt", "archive.zip", "README"}) {
            File file = new File(downloads, name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);

        AppManagerActivity appManager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        appManager.findViewById(R.id.rl_downloadmanager).performClick();
        Intent opened = shadowOf(appManager).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), opened.getComponent().getClassName());

        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PinnedHeaderExpandableListView list = activity.findViewById(R.id.elv_download);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The six counts add up to nine, so every file, sub/more.txt and README included, is
        // expected in some group.
        int[] expected = {1, 2, 1, 1, 2, 2};
        for (int group = 0; group < expected.length; group++) {
            assertEquals("group " + group, expected[group], adapter.getChildrenCount(group));
            assertEquals(true, list.isGroupExpanded(group));
        }
        assertEquals("game.apk", ((File) adapter.getChild(DownloadGroupAdapter.GROUP_APK, 0)).getName());

        // A tap on a group folds it through the adapter's flag, a second one opens it again.
        list.performItemClick(null, 0, 0);
        assertEquals(false, list.isGroupExpanded(0));
        // Header state 0 once group 0 is folded.
        assertEquals(0, ((DownloadGroupAdapter) adapter).getHeaderState(0, -1));
        list.performItemClick(null, 0, 0);
        assertEquals(true, list.isGroupExpanded(0));
    }

    @Test
    public void deniedPermissionShowsToastAndStaysOnAppManager() {
        AppManagerActivity appManager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        appManager.findViewById(R.id.rl_downloadmanager).performClick();
        // Without a grant, the click asks for permissions through the library's
        // PermissionActivity.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());

        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        // Both storage permissions denied.
        dialog.onRequestPermissionsResult(1, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Permission is needed to go on", ShadowToast.getTextOfLatestToast());
        Intent started;
        // Drains every start request; an intent without a component is compared as null.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(DownloadManagerActivity.class.getName(), started.getComponent() == null
                    ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void headerIsPinnedPushedOrHidden() {
        DownloadGroupAdapter adapter = new DownloadGroupAdapter(RuntimeEnvironment.getApplication());
        adapter.setFiles(Arrays.asList(new File("a.apk"), new File("b.apk"), new File("c.png")));
        // Marks the APK group expanded with flag 1.
        adapter.setGroupExpanded(DownloadGroupAdapter.GROUP_APK, 1);
        // The header is pinned while the group row or its first file is on top.
        assertEquals(1, adapter.getHeaderState(DownloadGroupAdapter.GROUP_APK, -1));
        assertEquals(1, adapter.getHeaderState(DownloadGroupAdapter.GROUP_APK, 0));
        // The group's last row is on top: the next group pushes the header up.
        assertEquals(2, adapter.getHeaderState(DownloadGroupAdapter.GROUP_APK, 1));
        // A collapsed group's own row on top, or nothing listed.
        assertEquals(0, adapter.getHeaderState(DownloadGroupAdapter.GROUP_IMAGE, -1));
        assertEquals(0, adapter.getHeaderState(-1, -1));
    }
}
