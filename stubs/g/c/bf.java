// Stand-in for the ad plugin's event logger (not served): events go to android.util.Log.
package g.c;

import android.content.Context;
import android.util.Log;

public class bf {

    private static final String TAG = "bf";

    private static final bf sInstance = new bf();

    public static bf a(Context context) {
        return sInstance;
    }

    public void b(String event, String value) {
        Log.d(TAG, event + ": " + value);
    }
}
