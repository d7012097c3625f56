/*
 * Bridges the CheckView end callback to the finish screen: when the view reports its end, onEnd
 * hands the stored activity to FullScanFinishActivity.onCheckEnd.
 */
package app.fullscan.bridge;

import com.bs.antivirus.widget.CheckView;
import com.bs.fullscan.activity.FullScanFinishActivity;

public class FinishEndListener implements CheckView.OnEndListener {

    private final FullScanFinishActivity activity;

    public FinishEndListener(FullScanFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        FullScanFinishActivity.onCheckEnd(activity);
    }
}
