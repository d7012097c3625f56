/*
 * Permission-library Action that carries an activity, flag and intent until its callback fires,
 * then hands them with the callback data, cast to a raw List, to FullScanActivity.startScan.
 */
package app.fullscan.bridge;

import android.content.Intent;

import com.bs.fullscan.activity.FullScanActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class FullScanStartAction implements Action {
    private final FullScanActivity activity;
    private final boolean flag;
    private final Intent intent;

    public FullScanStartAction(FullScanActivity activity, boolean flag, Intent intent) {
        this.activity = activity;
        this.flag = flag;
        this.intent = intent;
    }

    @Override
    public void onAction(Object data) {
        FullScanActivity.startScan(activity, flag, intent, (List)data);
    }
}
