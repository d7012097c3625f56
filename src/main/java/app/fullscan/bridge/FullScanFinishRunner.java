/*
 * Packages FullScanFinishActivity.finishScan for the stored activity as a Runnable, so it can go
 * wherever a Runnable task is accepted.
 */
package app.fullscan.bridge;

import com.bs.fullscan.activity.FullScanFinishActivity;

public class FullScanFinishRunner implements Runnable {
    private final FullScanFinishActivity activity;

    public FullScanFinishRunner(FullScanFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FullScanFinishActivity.finishScan(activity);
    }
}
