/*
 * Dagger subcomponent for screens, reached through AppComponent.activityComponent(); each inject
 * method fills the @Inject fields of one activity type.
 */
package com.bs.antivirus.di.component;

import com.bs.antivirus.ui.fullscan.activity.FullScanActivity;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;
import com.bs.antivirus.ui.privacyclean.PermissionDetailActivity;
import com.bs.antivirus.ui.privacyclean.PrivacyCleanActivity;
import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;

import dagger.Subcomponent;

@Subcomponent
public interface ActivityComponent {
    /**
     * An activity needs a matching inject method here to receive its presenter.
     */
    void inject(NewFullScanActivity activity);
    void inject(FullScanActivity activity);
    void inject(PrivacyCleanActivity activity);
    void inject(PermissionDetailActivity activity);
    void inject(JunkCleanActivity activity);
}
