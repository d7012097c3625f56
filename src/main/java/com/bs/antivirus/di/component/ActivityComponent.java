package com.bs.antivirus.di.component;

import dagger.Subcomponent;

@Subcomponent
public interface ActivityComponent {
    void inject(com.bs.antivirus.ui.privacyclean.PrivacyCleanActivity activity);
    void inject(com.bs.antivirus.ui.privacyclean.PermissionDetailActivity activity);
}
