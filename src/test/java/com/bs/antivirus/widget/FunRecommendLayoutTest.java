package com.bs.antivirus.widget;

import static com.bs.antivirus.ui.fullscan.ScanTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.bs.antivirus.R;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.fullscan.activity.FullScanFinishActivity;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;

import app.common.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunRecommendLayoutTest {

    @Test
    public void finishScreenCardsWhitelistAndTurnOnResidentNotification() {
        FullScanFinishActivity activity = Robolectric.buildActivity(FullScanFinishActivity.class).setup().get();
        FunRecommendLayout cards = activity.findViewById(R.id.fl_recommend);
        assertEquals(Arrays.asList("Memory Boost", "Battery whitelist", "Quick notification"), texts(cards));
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // services started by the app itself
        }

        cards.getChildAt(1).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());

        cards.getChildAt(2).performClick();
        assertTrue(SpUtils.getBoolean("sp_is_residentnotification", false));
        assertEquals(DisplayNoticeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void cardsLeaveOutTheCurrentScreenAndStorageScreensNeedPermission() {
        FullScanFinishActivity host = Robolectric.buildActivity(FullScanFinishActivity.class).setup().get();
        shadowOf((PowerManager) host.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(host.getPackageName(), true);
        SpUtils.putBoolean("sp_is_residentnotification", true);
        final List<Object> clicks = new ArrayList<>();
        FunRecommendLayout cards = new FunRecommendLayout(host);
        cards.setListener(new FunRecommendLayout.Listener() {
            @Override
            public void onCheckClickListener(Intent intent, FunRecommendLayout.Type type) {
                clicks.add(intent);
                clicks.add(type);
            }
        });

        cards.autoCheckType(host, FunRecommendLayout.Type.ANTIVIRUS);
        assertEquals(Collections.singletonList("Memory Boost"), texts(cards));

        cards.autoCheckType(host, FunRecommendLayout.Type.CLEAN);
        assertEquals(Arrays.asList("Full Scan", "Memory Boost"), texts(cards));
        cards.getChildAt(0).performClick();
        Intent intent = (Intent) clicks.get(0);
        assertEquals(NewFullScanActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("needPermission", false));
        assertEquals(FunRecommendLayout.Type.ANTIVIRUS, clicks.get(1));
    }
}
