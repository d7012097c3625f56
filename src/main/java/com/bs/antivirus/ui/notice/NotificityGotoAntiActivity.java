/*
 * Acts as a pass-through screen for an antivirus notification tap and leaves nothing behind in the
 * back stack. It cancels whichever notification the NOTIFI_ID extra names and records the tap
 * along with the "from" extra. It then starts the home screen with the full scan screen on top of
 * it, and finishes itself.
 */
package com.bs.antivirus.ui.notice;

import android.content.Intent;
import android.os.Bundle;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.antivirus.AntivirusNotificationView;
import com.bs.antivirus.widget.antivirus.InstalledScanNotificationView;

import app.common.EventLogger;

/**
 * Handles a tap on an antivirus notification (NOTIFI_ID 1200, or 1201 after an install):
 * dismisses it, logs the tap, then opens NewFullScanActivity on top of MainActivity.
 */
public class NotificityGotoAntiActivity extends SimpleActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra reads as 0.
        int notifiId = getIntent().getIntExtra("NOTIFI_ID", 0);
        // An ID that matches neither notification constant cancels nothing, but the scan screen
        // still opens.
        if (notifiId == AntivirusNotificationView.ID_ANTIVIRUS_NOTIFICATION) {
            AntivirusNotificationView.cancelNotification(this);
        } else if (notifiId == InstalledScanNotificationView.ID_INSTALLED_NOTIFICATION) {
            InstalledScanNotificationView.cancelNotification(this);
        }

        EventLogger.getInstance(this).logEvent("\u901a\u77e5\u70b9\u51fb_anti", "\u901a\u77e5\u70b9\u51fb_anti", getIntent().getStringExtra("from"));

        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent scanIntent = new Intent(this, NewFullScanActivity.class);
        // The ID and FROM_NOTIFI flag are passed on so the scan screen knows it was opened from a
        // notification.
        scanIntent.putExtra("NOTIFI_ID", notifiId);
        scanIntent.putExtra("FROM_NOTIFI", true);
        // The last intent in the array ends up on top, so pressing back on the scan screen returns
        // to MainActivity.
        startActivities(new Intent[]{mainIntent, scanIntent});
        // Finishing keeps this screen out of the back stack.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notificity_goto_other;
    }
}
