/*
 * Robolectric test of AtRiskAdapter rows in a RecyclerView. Each row shows the first threat result
 * from its virus response, and the Ignore and Uninstall buttons report the row's current position.
 * entity builds an MD5Entity whose scans map holds one Scans per result string. layout gives the
 * list a fixed size so that rows are created and bound before they are read.
 */
package com.bs.antivirus.ui.antivirus.adapter;

import static com.bs.antivirus.ui.fullscan.ScanTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.antivirus.MD5Entity;
import com.bs.antivirus.model.bean.antivirus.Scans;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtRiskAdapterTest {

    private static MD5Entity entity(String packageName, String... results) {
        HashMap<String, Scans> scans = new HashMap<>();
        for (String result : results) {
            Scans scan = new Scans();
            scan.setResult(result);
            // Using the map size as the suffix gives the keys Engine-0, Engine-1 and so on, one
            // distinct key per result.
            scans.put("Engine-" + scans.size(), scan);
        }
        VirusResponse response = new VirusResponse();
        response.setScans(scans);
        MD5Entity entity = new MD5Entity();
        entity.setResponse(response);
        entity.setApplicationInfo(new ApplicationInfo());
        // Only the package name is filled in on the ApplicationInfo.
        entity.getApplicationInfo().packageName = packageName;
        return entity;
    }

    /**
     * RecyclerView creates and binds its child rows only during layout, so this must run before
     * any getChildAt.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void rowsShowFirstThreatAndHandOnIgnoreAndUninstall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        final List<String> uninstalls = new ArrayList<>();
        AtRiskAdapter adapter = new AtRiskAdapter() {
        };
        adapter.setOnItemClickListener(new AtRiskAdapter.ItemActionListener() {
            @Override
            public void onUninstallClick(int position, String packageName) {
                uninstalls.add(position + " " + packageName);
            }
        });
        adapter.replaceData(new ArrayList<>(Arrays.asList(
                entity("com.bs.antivirus", "safe", "Trojan.Fake", "safe"), entity("com.example.gone", "safe"))));
        list.setAdapter(adapter);
        layout(list);

        assertEquals(Arrays.asList("Security", "Trojan.Fake", "Ignore", "Uninstall"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("", "", "Ignore", "Uninstall"), texts(list.getChildAt(1)));

        list.getChildAt(0).findViewById(R.id.unistall_tv).performClick();
        // The listener gets the row position and that row's package name.
        assertEquals(Arrays.asList("0 com.bs.antivirus"), uninstalls);

        // The row left after an ignore hands on its new position.
        list.getChildAt(0).findViewById(R.id.ignore_tv).performClick();
        // Ignoring removes the row from the adapter's data.
        assertEquals(1, adapter.getItemCount());
        // Laid out again so the remaining row is rebound at position 0.
        layout(list);
        list.getChildAt(0).findViewById(R.id.unistall_tv).performClick();
        // The remaining row reports its new position 0, not the 1 it had when first bound.
        assertEquals(Arrays.asList("0 com.bs.antivirus", "0 com.example.gone"), uninstalls);
    }
}
