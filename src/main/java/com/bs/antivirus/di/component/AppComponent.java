package com.bs.antivirus.di.component;

import android.content.Context;

import com.bs.antivirus.di.module.AppModule;

import javax.inject.Singleton;

import app.common.DataManager;
import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context getContext();

    DataManager getDataManager();

    ActivityComponent activityComponent();
}
