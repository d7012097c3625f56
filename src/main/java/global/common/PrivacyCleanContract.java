package global.common;

import android.content.Context;

import com.bs.antivirus.base.BasePresenter;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import java.util.ArrayList;

/**
 * The privacy clean list: the screen shows the apps that request dangerous permissions.
 */
public interface PrivacyCleanContract {

    interface View {
        void onPermissionsLoaded(ArrayList<PermissionsInfo> permissionsInfolist);

        Context getContext();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Builds the list off the main thread; the result arrives later through onPermissionsLoaded.
         */
        void loadPermissionsList();
    }
}
