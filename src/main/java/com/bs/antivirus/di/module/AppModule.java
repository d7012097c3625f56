/*
 * Dagger module that supplies the application object as the singleton Context, so injected code
 * gets the application context rather than an activity.
 */
package com.bs.antivirus.di.module;

import android.content.Context;

import com.bs.antivirus.app.MyApplication;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private final MyApplication application;

    public AppModule(MyApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }
}
