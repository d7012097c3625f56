package app.common;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide data access, provided by the app component.
 */
@Singleton
public class DataManager {

    private final Context mContext;

    @Inject
    public DataManager(Context context) {
        mContext = context;
    }
}
