/*
 * Receiver base whose createComponent gives subclasses the application-wide Dagger component so
 * they can inject themselves.
 */
package com.bs.antivirus.base;

import android.content.BroadcastReceiver;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.di.component.AppComponent;

public abstract class BaseReceiver extends BroadcastReceiver {

    public BaseReceiver() {
    }

    protected AppComponent createComponent() {
        return MyApplication.getComponent();
    }
}
