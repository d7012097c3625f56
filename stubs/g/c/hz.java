// Stand-in for the ad plugin's data cache (not served): an in-memory map that cv() clears.
package g.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class hz {

    private static final hz sInstance = new hz();

    private final Map<String, Object> mCache = new HashMap<>();

    public static hz a(Context context) {
        return sInstance;
    }

    public void cv() {
        mCache.clear();
    }
}
