/*
 * Checks the privacy-clean flow from the home screen: the list of user apps that request dangerous
 * permissions, the detail screen for one app, and the hand-off of an uninstall to the system.
 * Before each test, installApps puts three packages into the shadow package manager, gives the
 * camera permission a description, and reloads a fresh AppsManager until it knows the camera app.
 * The second test empties PermissionsInfoHolder to check the detail screen with nothing handed
 * over. The row and text helpers find views by id after forcing a layout of the RecyclerView.
 */
package com.bs.antivirus.ui.privacyclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.util.AppsManager;
import com.bs.antivirus.util.AppsManagerTest;
import com.yanzhenjie.permission.PermissionActivity;

import app.common.PermissionsInfoHolder;
import global.common.AppEventBus;
import global.common.MessageEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrivacyCleanTest {

    private static final String CAMERA_APP = "com.example.camera";
    private static final String CAMERA = "android.permission.CAMERA";

    private PackageManager pm;

    @Before
    public void installApps() {
        pm = MyApplication.getInstance().getPackageManager();
        // The camera app requests three dangerous permissions (camera, contacts and audio) plus
        // internet; the notes app requests only internet, and the dialer is a system app, so
        // neither of those two should be listed.
        AppsManagerTest.install(CAMERA_APP, false, CAMERA, "android.permission.READ_CONTACTS",
                "android.permission.INTERNET", "android.permission.RECORD_AUDIO");
        AppsManagerTest.install("com.example.notes", false, "android.permission.INTERNET");
        AppsManagerTest.install("com.example.dialer", true, "android.permission.CALL_PHONE");
        // Gives the camera permission a description, which the detail row is expected to show.
        PermissionInfo camera = new PermissionInfo();
        camera.name = CAMERA;
        camera.packageName = "android";
        camera.nonLocalizedDescription = "take pictures and videos";
        shadowOf(pm).addPermissionInfo(camera);
        // A fresh AppsManager (a process-wide singleton) loads the app list, as the app does at start.
        ReflectionHelpers.setStaticField(AppsManager.class, "instance", null);
        // loadAppInfos works in the background, so the wait ends once the camera app is among the
        // user apps.
        AppsManager.getInstance().loadAppInfos();
        AppsManagerTest.waitFor(() -> AppsManager.getInstance().getUserApps().containsKey(CAMERA_APP));
    }

    @Test
    public void privacyCleanFromHomeToUninstall() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_privacy_clean).performClick();
        PrivacyCleanActivity list = Robolectric.buildActivity(PrivacyCleanActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView appRows = list.findViewById(R.id.recycleview);
        // The list fills asynchronously, so it is laid out and searched again on each round until
        // the camera row appears.
        AppsManagerTest.waitFor(() -> row(appRows, CAMERA_APP) != null);
        // Only user apps that request dangerous permissions are listed, with their count.
        View cameraRow = row(appRows, CAMERA_APP);
        assertEquals("3 dangerous permissions", text(cameraRow, R.id.description_tv));
        assertNull(row(appRows, "com.example.notes"));
        assertNull(row(appRows, "com.example.dialer"));

        cameraRow.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PermissionDetailActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PermissionDetailActivity> controller =
                Robolectric.buildActivity(PermissionDetailActivity.class, open).setup();
        PermissionDetailActivity detail = controller.get();
        RecyclerView rows = detail.findViewById(R.id.recycleview);
        // After layout, child 0 is a head row with the app's name, package and count, and one row
        // follows for each dangerous permission in request order.
        layout(rows);
        View head = rows.getChildAt(0);
        assertEquals(CAMERA_APP, text(head, R.id.app_name_tv));
        assertEquals(CAMERA_APP, text(head, R.id.package_name));
        assertEquals("3 dangerous permissions", text(head, R.id.permission_count_tv));
        // That is the head plus three permissions, because internet is left out; RECORD_AUDIO
        // comes last because it was requested last.
        assertEquals(4, rows.getChildCount());
        assertEquals(CAMERA, text(rows.getChildAt(1), R.id.permission_name_tv));
        assertEquals("take pictures and videos", text(rows.getChildAt(1), R.id.description_tv));
        assertEquals("android.permission.RECORD_AUDIO", text(rows.getChildAt(3), R.id.permission_name_tv));
        // The detail got a copy: the blank head row is not added to the list screen's app.
        for (PermissionsInfo info : list.permissionsInfos) {
            if (CAMERA_APP.equals(info.getPackageName())) {
                assertEquals(3, info.getPermissionsDangerousGroup().size());
            }
        }

        // A permission row opens the system settings through AndPermission.
        rows.getChildAt(1).performClick();
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The uninstall button posts its work to the main looper; after idling, the started intent
        // is ACTION_DELETE for package:com.example.camera.
        detail.findViewById(R.id.button_unistall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + CAMERA_APP, uninstall.getDataString());

        // Back from the system dialog with the app still there: the screen stays.
        controller.pause().resume();
        assertFalse(detail.isFinishing());

        // Uninstalled meanwhile: MessageEvent(30) is posted and the screen closes.
        List<Integer> codes = new ArrayList<>();
        // The subscription is made before the package is deleted so that it catches the event
        // posted on resume, and it is disposed right after.
        Disposable subscription = AppEventBus.getInstance().toFlowable(MessageEvent.class)
                .subscribe(event -> codes.add(event.getCode()));
        shadowOf(pm).deletePackage(CAMERA_APP);
        controller.pause().resume();
        subscription.dispose();
        assertTrue(detail.isFinishing());
        assertEquals(30, (int) codes.get(0));
        // Destroying the detail screen leaves PermissionsInfoHolder empty.
        controller.pause().stop().destroy();
        assertNull(PermissionsInfoHolder.getInstance().getPermissionsInfo());
    }

    @Test
    public void detailWithNothingHandedOverShowsNoRows() {
        // With the holder cleared, the detail screen shows no rows, and its uninstall button
        // neither starts anything nor closes the screen.
        PermissionsInfoHolder.clear();
        PermissionDetailActivity detail = Robolectric.buildActivity(PermissionDetailActivity.class).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycleview);
        assertEquals(0, rows.getAdapter().getItemCount());
        detail.findViewById(R.id.button_unistall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    /**
     * Measures and lays out the view at a fixed 1080 by 1920 so that RecyclerView attaches its
     * rows as children; before a layout it has none.
     */
    private static void layout(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the first attached row whose app_name_tv equals appName, or null; only rows attached
     * after the layout are searched.
     */
    private static View row(RecyclerView rows, String appName) {
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (appName.equals(text(rows.getChildAt(i), R.id.app_name_tv))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The id must name a TextView inside row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
