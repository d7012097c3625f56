/*
 * Application-wide singleton Dagger component built from AppModule; it creates the screen
 * subcomponent and injects the package receiver.
 */
package com.bs.antivirus.di.component;

import com.bs.antivirus.di.module.AppModule;
import com.bs.antivirus.receiver.PackageAddRemoveReceiver;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    ActivityComponent activityComponent();

    void inject(PackageAddRemoveReceiver receiver);
}
