/*
 * Robolectric tests of the two ways privacy-scan rows are shown: PrivacyAdapter on its own, and
 * PrivacyItemViewBinder registered in a MultiTypeAdapter. In both, rows list apps with dangerous
 * permissions and show at most two permissions in the description. Uninstall, ignore and detail
 * clicks are reported with the row's position. setUp hosts a RecyclerView inside MainActivity. row
 * lays the list out at 1080x1920 before each lookup, so rows reflect the current data. actions
 * collects the reported clicks in the order they happen.
 */
package com.bs.antivirus.ui.antivirus.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;
import com.bs.antivirus.ui.antivirus.adapter.multitype.PrivacyItemViewBinder;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.ui.privacyclean.PermissionDetailActivity;

import app.common.PermissionsInfoHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyRowsTest {

    private Activity host;
    private RecyclerView list;
    private final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() {
        // MainActivity hosts the list so an activity started from a row is recorded by its shadow.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
    }

    private static PermissionsInfo app(String packageName, String... permissions) {
        ArrayList<PermissionsDangerousGroup> groups = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission becomes its own dangerous group whose group name is "group".
            groups.add(new PermissionsDangerousGroup(permission, "group"));
        }
        // The label is the package name plus " app", for example "b.second app"; the second
        // argument is null.
        return new PermissionsInfo(packageName + " app", null, packageName, groups);
    }

    /**
     * Laying out on every call rebinds rows after a data change, so a row read after an ignore
     * shows the shifted data.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyAdapterRowActions() {
        PermissionsInfo first = app("a.first", "p1", "p2", "p3");
        PrivacyAdapter adapter = new PrivacyAdapter() {
        };
        // Three apps with three, one and zero permissions: the first shows two lines, the last an
        // empty description.
        adapter.replaceData(new ArrayList<>(Arrays.asList(first, app("b.second", "q1"), app("c.third"))));
        adapter.setOnItemClickListener(new PrivacyAdapter.ItemActionListener() {
            @Override
            public void onUninstallClick(int position, String packageName) {
                actions.add("uninstall " + position + " " + packageName);
            }
        });
        list.setAdapter(adapter);

        // At most the first two permissions, one per line.
        assertEquals("p1\np2", text(row(0), R.id.description_tv));
        assertEquals("q1", text(row(1), R.id.description_tv));
        assertEquals("", text(row(2), R.id.description_tv));

        row(1).findViewById(R.id.unistall_tv).performClick();
        assertEquals(Arrays.asList("uninstall 1 b.second"), actions);

        row(0).findViewById(R.id.right_img).performClick();
        // A detail click stores the row's PermissionsInfo in the PermissionsInfoHolder singleton
        // before starting PermissionDetailActivity.
        assertSame(first, PermissionsInfoHolder.getInstance().getPermissionsInfo());
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionDetailActivity.class.getName(), detail.getComponent().getClassName());

        row(0).findViewById(R.id.ignore_tv).performClick();
        // Ignoring row 0 removes a.first, and b.second moves up to position 0.
        assertEquals(2, adapter.getItemCount());
        assertEquals("b.second app", text(row(0), R.id.app_name_tv));
        // The rows left after an ignore act on their own app.
        row(0).findViewById(R.id.unistall_tv).performClick();
        // The same app reported position 1 before the shift and 0 after it.
        assertEquals(Arrays.asList("uninstall 1 b.second", "uninstall 0 b.second"), actions);
        row(0).findViewById(R.id.right_img).performClick();
        // After the shift, the detail click on row 0 must hand over b.second, not the removed
        // first app.
        assertEquals("b.second", PermissionsInfoHolder.getInstance().getPermissionsInfo().getPackageName());
    }

    @Test
    public void privacyItemViewBinderRowActions() {
        PermissionsInfo second = app("b.second", "q1", "q2");
        PrivacyItemViewBinder binder = new PrivacyItemViewBinder();
        binder.setOnItemClickListener(new PrivacyItemViewBinder.OnItemClickListener() {
            @Override
            public void onPackageAction(int position, String packageName, int action) {
                actions.add(action + " " + position + " " + packageName);
            }

            @Override
            public void onItemAction(int position, PermissionsInfo info, int action) {
                actions.add(action + " " + position + " " + info.getPackageName());
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Registering the binder makes it create and bind a row for every PermissionsInfo item.
        adapter.register(PermissionsInfo.class, binder);
        adapter.setItems(Arrays.asList(app("a.first", "p1"), second));
        list.setAdapter(adapter);

        assertEquals("p1", text(row(0), R.id.description_tv));
        assertEquals("q1\nq2", text(row(1), R.id.description_tv));
        row(1).findViewById(R.id.unistall_tv).performClick();
        row(1).findViewById(R.id.ignore_tv).performClick();
        row(0).findViewById(R.id.right_img).performClick();
        // Each entry reads action, position, package: uninstall reports action 1, ignore 0 and
        // detail 2; here ignore does not remove row 1, so row 0 is still a.first.
        assertEquals(Arrays.asList("1 1 b.second", "0 1 b.second", "2 0 a.first"), actions);
    }
}
