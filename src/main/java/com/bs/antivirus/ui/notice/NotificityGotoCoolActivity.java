/*
 * Handles a tap on the CPU notification. It dismisses the notification, logs the click with the
 * intent's "from" extra, opens the boost screen on top of the main screen, and then closes itself.
 */
package com.bs.antivirus.ui.notice;

import android.content.Intent;
import android.os.Bundle;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.ui.boost.activity.BoostActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.cpu.CpuNotificationView;

import app.common.EventLogger;

public class NotificityGotoCoolActivity extends SimpleActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        CpuNotificationView.cancelNotification(this);

        EventLogger.getInstance(this).logEvent("\u901a\u77e5\u70b9\u51fb_cpu", "\u901a\u77e5\u70b9\u51fb_cpu", getIntent().getStringExtra("from"));


        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent boostIntent = new Intent(this, BoostActivity.class);
        // Forwards the notification id, or 0 when the intent has none, and flags that the boost
        // screen was opened from a notification.
        boostIntent.putExtra("NOTIFI_ID", getIntent().getIntExtra("NOTIFI_ID", 0));
        boostIntent.putExtra("FROM_NOTIFI", true);
        // MainActivity is placed below BoostActivity, so leaving the boost screen returns to the
        // main screen.
        startActivities(new Intent[]{mainIntent, boostIntent});
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_notificity_goto_other;
    }
}
