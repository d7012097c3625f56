package global.common;

import android.content.Context;

import com.bs.antivirus.base.BasePresenter;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

/**
 * The permission detail of one app, handed over by the screen that opened it.
 */
public interface PermissionDetailContract {

    interface View {
        void onPermissionsLoaded(PermissionsInfo permissionsInfo);

        Context getContext();
    }

    interface Presenter extends BasePresenter<View> {
        void loadPermissionsInfo();
    }
}
