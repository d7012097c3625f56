/*
 * Permission-library Action whose callback passes the stored scan activity and the callback data,
 * cast to a raw List, to FullScanActivity.showItems.
 */
package app.fullscan.bridge;

import com.bs.fullscan.activity.FullScanActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class FullScanResultAction implements Action {
    private final FullScanActivity activity;

    public FullScanResultAction(FullScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object data) {
        FullScanActivity.showItems(activity, (List)data);
    }
}
