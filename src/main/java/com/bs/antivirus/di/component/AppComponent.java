package com.bs.antivirus.di.component;

import android.content.Context;

import com.bs.antivirus.di.module.AppModule;
import com.bs.antivirus.receiver.PackageAddRemoveReceiver;

import javax.inject.Singleton;

import app.common.DataManager;
import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context getContext();

    DataManager getDataManager();

    ActivityComponent activityComponent();

    void inject(PackageAddRemoveReceiver receiver);
}
