package com.bs.antivirus.di.component;

import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;

import dagger.Subcomponent;

@Subcomponent
public interface ActivityComponent {
    void inject(JunkCleanActivity activity);
}
