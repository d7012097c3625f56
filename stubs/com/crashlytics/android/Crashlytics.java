// Stand-in for the Crashlytics kit (not served): exceptions are logged with android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import g.c.yu;

public class Crashlytics extends yu {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
