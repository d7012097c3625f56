/*
 * Permission-library Action that holds the finish activity, flag and intent until its callback
 * fires, then passes them with the callback data to FullScanFinishActivity.showItems.
 */
package app.fullscan.bridge;

import android.content.Intent;

import com.bs.fullscan.activity.FullScanFinishActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class FullScanFinishAction implements Action {
    private final FullScanFinishActivity activity;
    private final boolean flag;
    private final Intent intent;

    public FullScanFinishAction(FullScanFinishActivity activity, boolean flag, Intent intent) {
        this.activity = activity;
        this.flag = flag;
        this.intent = intent;
    }

    @Override
    public void onAction(Object data) {
        // The data is cast to a raw List without a check, so a non-List argument fails here with
        // ClassCastException.
        FullScanFinishActivity.showItems(activity, flag, intent, (List)data);
    }
}
