/*
 * Pass-through screen for a junk notification tap. It always cancels the junk notification and
 * logs the tap with the "from" extra. It then opens the junk clean screen above the home screen
 * and finishes itself.
 */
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

        // The same string is passed as both the first and second argument.
        EventLogger.getInstance(this).logEvent("通知点击_junk", "通知点击_junk", getIntent().getStringExtra("from"));

        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent cleanIntent = new Intent(this, JunkCleanActivity.class);
        // The incoming ID, or 0 if absent, is forwarded along with FROM_NOTIFI for the clean
        // screen.
        cleanIntent.putExtra("NOTIFI_ID", getIntent().getIntExtra("NOTIFI_ID", 0));
        cleanIntent.putExtra("FROM_NOTIFI", true);
        // The clean screen is on top and MainActivity is under it, so back leads home.
        startActivities(new Intent[]{mainIntent, cleanIntent});
        // finish() removes this screen from the back stack.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notificity_goto_other;
    }
}
