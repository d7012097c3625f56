/*
 * Builds the privacy-clean list off the main thread. loadPermissionsList wraps
 * queryPermissionsInfos in a Flowable that emits one list and completes, passes it through the
 * app's scheduler transformer and gives the result to the view. queryPermissionsInfos asks
 * AppsManager for each user app's dangerous permission groups and pairs them with the app's label
 * and icon.
 */
package global.common;

import com.bs.antivirus.base.RxPresenter;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;
import com.bs.antivirus.util.AppsManager;

import app.common.RxSchedulers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Lists the user apps that request at least one dangerous permission.
 */
public class PrivacyCleanPresenter extends RxPresenter<PrivacyCleanContract.View> implements PrivacyCleanContract.Presenter {

    @Inject
    public PrivacyCleanPresenter() {
    }

    @Override
    public void loadPermissionsList() {
        // BUFFER never has more than one pending item, because exactly one list is emitted.
        addSubscribe(Flowable.create(new FlowableOnSubscribe<ArrayList<PermissionsInfo>>() {
            @Override
            public void subscribe(FlowableEmitter<ArrayList<PermissionsInfo>> emitter) throws Exception {
                emitter.onNext(queryPermissionsInfos());
                // Completing right after the single item ends the stream, so the subscription
                // holds nothing afterwards.
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.<ArrayList<PermissionsInfo>>applySchedulers())
                .subscribe(new Consumer<ArrayList<PermissionsInfo>>() {
                    @Override
                    public void accept(ArrayList<PermissionsInfo> permissionsInfos) throws Exception {
                        // Unlike FullScanPresenter, this does not check mView for null, so it
                        // relies on the view still being attached when the list arrives.
                        mView.onPermissionsLoaded(permissionsInfos);
                    }
                }));
    }

    // Runs off the main thread: one entry for each user app that requests a dangerous permission.
    private ArrayList<PermissionsInfo> queryPermissionsInfos() {
        AppsManager appsManager = AppsManager.getInstance();
        ArrayList<PermissionsInfo> permissionsInfos = new ArrayList<>();
        // A copy, because the app list is refilled on the main thread.
        ArrayList<String> packageNames = new ArrayList<>(appsManager.getUserApps().keySet());
        for (String packageName : packageNames) {
            ArrayList<PermissionsDangerousGroup> groups = appsManager.getDangerousPermissionGroups(packageName);
            // Apps with an empty group list are left out. For example, three user apps of which
            // only one has any groups give a one-entry list.
            if (groups.size() > 0) {
                // getIconOrDefault means every entry gets an icon, even an app that has none of
                // its own.
                permissionsInfos.add(new PermissionsInfo(appsManager.getAppLabel(packageName),
                        appsManager.getIconOrDefault(packageName), packageName, groups));
            }
        }
        return permissionsInfos;
    }
}
