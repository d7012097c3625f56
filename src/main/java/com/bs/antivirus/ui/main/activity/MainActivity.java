/*
 * Sets up the home screen's toolbar and wires each feature button to start its screen. It also
 * starts the memory-loading service whenever initData runs. The static battery helpers open the
 * system prompt that exempts this app from battery optimisation, falling back to the general
 * settings list when that prompt cannot be started.
 */
package com.bs.antivirus.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;
import com.bs.antivirus.ui.privacyclean.PrivacyCleanActivity;
import com.bs.antivirus.ui.applock.activity.AppManagerActivity;
import com.bs.antivirus.service.LoadMemoryService;
import com.bs.antivirus.ui.boost.activity.BoostActivity;
import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;

import app.common.ToolbarUtils;

/**
 * The home screen: one button for each feature screen.
 */
public class MainActivity extends SimpleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(getString(R.string.app_name), findViewById(R.id.toolbar), this);
        // The up arrow is turned off because this is the top-level screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        openOnClick(R.id.btn_full_scan, NewFullScanActivity.class);
        openOnClick(R.id.btn_privacy_clean, PrivacyCleanActivity.class);
        openOnClick(R.id.btn_app_manager, AppManagerActivity.class);
        openOnClick(R.id.bt_main_boost, BoostActivity.class);
        // startService is called each time initData runs; the position among the button setups
        // does not matter to them.
        startService(new Intent(this, LoadMemoryService.class));
        openOnClick(R.id.btn_main_junk_clean, JunkCleanActivity.class);
    }

    private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
        // Each click builds a fresh intent from this activity to the given screen class.
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    /**
     * Asks the system to stop optimising this app's battery use.
     */
    public static void requestBatteryWhitelist(Activity activity) {
        // Below Android 6.0 this setting does not exist, so the call returns without doing
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The package URI points the system prompt at this app only.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        // If starting the per-app prompt throws, the user is sent to the general battery
        // optimisation list instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }

    /**
     * Opens the same prompt through requestBatteryWhitelist.
     */
    public static void openBatteryWhitelist(Activity activity) {
        requestBatteryWhitelist(activity);
    }
}
