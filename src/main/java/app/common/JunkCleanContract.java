package app.common;

import android.content.Context;

import com.bs.antivirus.base.BasePresenter;
import com.bs.antivirus.model.bean.clean.CleanGroupItem;
import com.bs.antivirus.model.bean.clean.CleanSubItem;
import com.bs.antivirus.model.bean.clean.DataTree;

import java.util.List;

public interface JunkCleanContract {

    interface View {

        /** One group per kind of junk, in the order of the bottom row's items. */
        void showScanResult(List<DataTree<CleanGroupItem, CleanSubItem>> data);

        /** The path being scanned. */
        void showScanProgress(String progress);

        /** The junk found so far, a number such as "12.50". */
        void showJunkSize(String size);

        /** The unit of that number, such as "M". */
        void showJunkUnit(String unit);

        void startCleanCountdown();

        void showCleanSize(String size, String unit);

        Context getContext();
    }

    interface Presenter extends BasePresenter<View> {

        void startScan(Context context);

        void cleanJunk(List<DataTree<CleanGroupItem, CleanSubItem>> junkItems);
    }
}
