// Stand-in for the notification SDK's entry point (not served): it only keeps the ad callback.
package g.c;

import android.content.Context;

public class uz {

    private static final uz sInstance = new uz();

    private vb mCallback;

    public static uz a(Context context) {
        return sInstance;
    }

    public void a(vb callback, boolean flag1, boolean flag2) {
        mCallback = callback;
    }
}
