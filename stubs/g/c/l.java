// Stand-in for the ad plugin's ad manager (not served): no ad ever loads, a full-screen show
// answers finish(false) at once, and config values come from the "ad_config" SharedPreferences
// file (or the caller's default).
package g.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.NativeStyle;

public class l {

    private static final String PREFS_NAME = "ad_config";

    public static boolean V;
    public static bf a_4;
    public static int[] c;

    private static l sInstance;

    private Context mContext;

    public static synchronized l a(Context context) {
        if (sInstance == null) {
            sInstance = new l();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void d(Object config) {
    }

    public void f(boolean enable) {
    }

    public void a(ac listener) {
    }

    /** Config value stored under key, or def when none is stored. */
    public String b(String key, String def) {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    /** Full-screen ad loaded: never. */
    public boolean b(o network) {
        return false;
    }

    /** Load a full-screen ad: nothing to load. */
    public void a_9(o network) {
    }

    /** Show a full-screen ad: none loads, so the callback hears finish(false) at once. */
    public void a(String placementName, ah callback) {
        if (callback != null) {
            callback.finish(false);
        }
    }

    public void a(o network, String placementName) {
    }

    /** Native ad loaded in this slot: never. */
    public boolean a(int slot, o network) {
        return false;
    }

    public boolean z_3() {
        return false;
    }

    /** Load a native ad: nothing to load. */
    public void c(int slot, o network) {
    }

    /** Show a native ad in container: adds nothing. */
    public void a(int slot, int height, ViewGroup container, FrameLayout.LayoutParams layoutParams,
                  String placementName, o network) {
    }

    public View a(int slot, int height, NativeStyle style, String placementName) {
        return null;
    }
}
