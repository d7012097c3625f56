package common.core;

import android.content.Context;

import com.bs.antivirus.base.BasePresenter;

public interface FullScanContract {

    interface View {
        /**
         * The number of files on external storage; the screen starts its scan here.
         */
        void onFileCountLoaded(int totalCount);

        Context getViewContext();
    }

    interface Presenter extends BasePresenter<View> {
        void prepareScan();
    }
}
