package app.core;

import android.content.Context;

import com.bs.antivirus.base.BasePresenter;
import com.bs.antivirus.ui.fullscan.activity.FullScanActivity;

import java.util.List;

public interface FullScanContract {

    interface ScanView {
        /**
         * The number of files on external storage; the screen starts the scan here.
         */
        void onTotalCount(int count);

        /**
         * Each file the scan walks, the index-th of count.
         */
        void onFileScanned(FullScanActivity.ScanItem result, int index, int count);

        /**
         * The list handed to startScan got a reported item.
         */
        void onScanResult(List<FullScanActivity.ScanItem> scanItems);

        void onScanFinished();

        /**
         * The service answered none of the hashes asked.
         */
        void onScanError();

        void onAllRemoved();

        void onPackageRemoved(String pkgName);

        Context getViewContext();
    }

    interface Presenter extends BasePresenter<ScanView> {
        void prepareScan();

        void startScan(List<FullScanActivity.ScanItem> scanItems);

        void removeAllVirus();
    }
}
