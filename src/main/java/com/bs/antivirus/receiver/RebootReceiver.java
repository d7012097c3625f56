/*
 * Starts DisplayNoticeService through ServiceUtils for each broadcast it receives, after printing
 * the action to standard output. A screen-on broadcast also writes an error-level log entry.
 */
package com.bs.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bs.antivirus.service.DisplayNoticeService;

import app.common.ServiceUtils;

public class RebootReceiver extends BroadcastReceiver {

    public RebootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The equals calls below are made on this value, so the intent must carry a non-null
        // action.
        String action = intent.getAction();
        System.out.println("RebootReceiver"+" "+action);

        // A boot-completed broadcast skips the screen checks and goes straight to starting the
        // service.
        if (!action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Log.e("----------","-------->screen_on");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // nothing to do when the screen turns off
            }
        }

        // the notice service is started for every received action
        ServiceUtils.startService(context, new Intent(context, DisplayNoticeService.class));

    }


}
