/*
 * Implements ScanCallback by starting the full scan activity from the stored context, passing the
 * isResult flag through unchanged.
 */
package app.fullscan.bridge;

import android.content.Context;

import com.bs.fullscan.activity.FullScanActivity;

/**
 * 全盘扫描入口
 */
public class FullScanLauncher implements ScanCallback {
    private final Context context;

    public FullScanLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void startFullScan(boolean isResult) {
        FullScanActivity.start(context, isResult);
    }
}
