package com.bs.antivirus.ui.notice;

import android.content.Intent;
import android.os.Bundle;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.clean.JunkNotificationView;

import app.common.EventLogger;

/**
 * Handles a tap on the junk notification: dismisses it, logs the tap, then opens
 * JunkCleanActivity on top of MainActivity.
 */
public class NotificityGotoCleanActivity extends SimpleActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        JunkNotificationView.cancelNotification(this);

        EventLogger.getInstance(this).logEvent("通知点击_junk", "通知点击_junk", getIntent().getStringExtra("from"));

        Intent intent = new Intent(this, MainActivity.class);
        Intent intent02 = new Intent(this, JunkCleanActivity.class);
        intent02.putExtra("NOTIFI_ID", getIntent().getIntExtra("NOTIFI_ID", 0));
        intent02.putExtra("FROM_NOTIFI", true);
        startActivities(new Intent[]{intent, intent02});
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notificity_goto_other;
    }
}
