package global.common;

import com.bs.antivirus.base.RxPresenter;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import app.common.PermissionsInfoHolder;

import javax.inject.Inject;

/**
 * Hands the detail screen the app that the opening screen put in PermissionsInfoHolder.
 */
public class PermissionDetailPresenter extends RxPresenter<PermissionDetailContract.View> implements PermissionDetailContract.Presenter {

    @Inject
    public PermissionDetailPresenter() {
    }

    @Override
    public void loadPermissionsInfo() {
        PermissionsInfo permissionsInfo = PermissionsInfoHolder.getInstance().getPermissionsInfo();
        // Nothing was handed over, e.g. the screen was started on its own.
        if (permissionsInfo != null) {
            mView.onPermissionsLoaded(permissionsInfo);
        }
    }
}
