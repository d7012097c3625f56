/*
 * Drives FullScanActivity under Robolectric against a local VirusReportServer that is started
 * before each test and stopped after it, with test files written under external storage. Each test
 * writes its files, builds the activity with setup so its scan runs, and then polls with waitFor
 * for one of two end states. Those end states are checked by listed (the remove-all button shown
 * with a given number of rows) and assertFinishScreen (the activity finishing after it launches
 * FullScanFinishActivity).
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
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.antivirus.activity.MD5ResultActivity;
import com.bs.antivirus.ui.fullscan.activity.FullScanActivity;
import com.bs.antivirus.ui.fullscan.activity.FullScanFinishActivity;

import common.core.VirusScanApi;
import virusreport.VirusReportServer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullScanActivityTest {

    /**
     * Assigned in startService and stopped in stopService, so every test talks to a server of its
     * own; ScanTestSupport.startService also points the app's base URL property at it.
     */
    private VirusReportServer server;

    @Before
    public void startService() throws Exception {
        server = ScanTestSupport.startService();
    }

    @After
    public void stopService() {
        server.stop();
    }

    private static FullScanActivity scan() {
        // setup takes the activity through create, start, resume and visible, so its scan is
        // already running when the instance comes back.
        return Robolectric.buildActivity(FullScanActivity.class).setup().get();
    }

    private static List<String> listed(final Activity activity, final int count) throws Exception {
        // Both conditions must hold at once; texts returns nothing for an invisible view, so a
        // hidden list counts as zero rows and cannot satisfy a count of zero by accident.
        waitFor(() -> activity.findViewById(R.id.btn_remove_all).getVisibility() == View.VISIBLE
                && texts(activity.findViewById(R.id.tv_scanned_item)).size() == count);
        return texts(activity.findViewById(R.id.tv_scanned_item));
    }

    private static void assertFinishScreen(Activity activity) throws Exception {
        // The started intent is read only after the activity is finishing, so the check sees the
        // screen launched at the end of the scan; reading it also consumes it from the shadow's
        // queue.
        waitFor(activity::isFinishing);
        assertEquals(FullScanFinishActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infectedFileIsListedAndRemoveAllOpensFinishScreen() throws Exception {
        File infected = write("Download/eicar.com", EICAR);
        File clean = write("Documents/notes.txt", "shopping list");
        FullScanActivity activity = scan();

        // The row text is the absolute path, so the path is compared rather than the file name;
        // the clean notes file gets no row.
        assertEquals(Collections.singletonList(infected.getAbsolutePath()), listed(activity, 1));

        // Remove all deletes only the listed file and then ends the scan screen; the clean file is
        // left in place.
        activity.findViewById(R.id.btn_remove_all).performClick();
        assertFinishScreen(activity);
        assertFalse(infected.exists());
        assertTrue(clean.exists());
    }

    @Test
    public void cleanStorageGoesStraightToFinishScreen() throws Exception {
        write("Documents/notes.txt", "shopping list");
        // With nothing infected, the scan skips the list and finishes straight into the finish
        // screen.
        assertFinishScreen(scan());
    }

    @Test
    public void resultScreenReturnDropsTheItem() throws Exception {
        write("a/eicar.com", EICAR);
        write("b/eicar.zip", EICAR);
        FullScanActivity activity = scan();
        List<String> before = listed(activity, 2);

        ((RecyclerView) activity.findViewById(R.id.tv_scanned_item)).getChildAt(0).performClick();
        // The row click starts MD5ResultActivity for a result, and that same intent is used to
        // build a real result screen so that its remove button can run.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, open).setup().get();
        result.findViewById(R.id.btn_md5_remove).performClick();
        // receiveResult hands the result screen's code and data back to the scan activity, the way
        // a return from that screen would.
        shadowOf(activity).receiveResult(open, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());

        // The opened file is deleted and only the second, unopened file stays in the list.
        assertFalse(new File(before.get(0)).exists());
        assertEquals(Collections.singletonList(before.get(1)), listed(activity, 1));
    }

    @Test
    public void unreachableServiceEndsInScanError() throws Exception {
        // Nothing listens on port 1 of the loopback address, so every request fails; this property
        // overrides the URL that startService set before the test.
        System.setProperty(VirusScanApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        write("Download/eicar.com", EICAR);
        FullScanActivity activity = scan();
        // A failed scan is reported by a toast and the screen stays open instead of finishing.
        waitFor(() -> "scan  error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
