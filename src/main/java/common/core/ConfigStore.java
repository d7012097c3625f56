/*
 * Reads string config values by key, with a default from the caller, and hands each lookup to
 * l.a(context).b; every getInstance call builds a new wrapper.
 */
package common.core;

import android.content.Context;

import g.c.l;

/**
 * The remote config values that the ad plugin serves.
 */
public class ConfigStore {

    private final Context mContext;

    private ConfigStore(Context context) {
        mContext = context;
    }

    public static ConfigStore getInstance(Context context) {
        // The application context is kept, so a store made from an activity does not hold that
        // activity.
        return new ConfigStore(context.getApplicationContext());
    }

    public String getString(String key, String def) {
        return l.a(mContext).b(key, def);
    }
}
