/*
 * Declares the view and presenter roles for the full scan screen; the presenter side lists display
 * operations for one item, item lists, the current path, loading, empty state and progress.
 */
package app.fullscan.bridge;

import com.bs.fullscan.activity.FullScanActivity;

import java.util.List;

public interface FullScanContract {

    interface ViewContract extends BaseView {

    }

    interface PresenterContract extends BasePresenter {
        void showItem(FullScanActivity.ScanItem item, int position, int total);

        void showItems(List<FullScanActivity.ScanItem> items);

        void showPath(String path);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void updateProgress(int progress);
    }
}
