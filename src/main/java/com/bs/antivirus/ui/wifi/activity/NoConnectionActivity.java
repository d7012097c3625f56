/*
 * Screen shown when the device has no network connection. initData tints the status bar, sets up
 * the toolbar with an empty title and logs that the page was shown. The button opens the system
 * Wi-Fi settings with request code 1 and logs the choice. When the user returns, the screen closes
 * itself if the active network is now Wi-Fi, and stays open otherwise.
 */
package com.bs.antivirus.ui.wifi.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;

import app.common.EventLogger;
import app.common.NetworkUtils;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

public class NoConnectionActivity extends SimpleActivity {

    @BindView(R.id.ll_top_bar)
    LinearLayout mLlTopBar;
    @BindView(R.id.btn_choose_other_wifi)
    Button mBtnChooseOtherWifi;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The color is read through activity, which SimpleActivity supplies; bound views such as
        // mToolbar are expected to be ready here.
        StatusBarUtils.setColor(this, activity.getResources().getColor(R.color.color_green_00bfa7));
        ToolbarUtils.setupToolbar("", mToolbar, this);
        EventLogger.getInstance(activity).logEvent(" NoConnection页面_显示", "NoConnection页面_显示");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_connection;
    }

    @OnClick(R.id.btn_choose_other_wifi)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_choose_other_wifi:
                // Starting the settings screen can throw, for example when no activity handles the
                // action. The exception is swallowed, and the click event below is logged either
                // way.
                try {
                    startActivityForResult(new Intent(
                            Settings.ACTION_WIFI_SETTINGS), 1);
                } catch (Exception e) {
                }
                EventLogger.getInstance(activity).logEvent("NoConnection页面_choose", "NoConnection页面_choose");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen; no result is set for the caller.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code used when opening Wi-Fi settings. Other results pass through to
        // the superclass untouched.
        if (requestCode == 1) {
            // Closes only if the active network type is Wi-Fi. Returning with mobile data or no
            // network leaves the screen open.
            if (NetworkUtils.getNetworkType(activity) == ConnectivityManager.TYPE_WIFI) {
                finish();
            }
        }
    }

}
