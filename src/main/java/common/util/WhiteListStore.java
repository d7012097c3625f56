package common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.SpUtils;

/**
 * Package lists (the boost white list under {@link #WHITE_LIST_KEY}) kept as string sets in the app's
 * preferences file.
 */
public class WhiteListStore {

    public static final String WHITE_LIST_KEY = "white_list";

    private final SharedPreferences mSp;

    public WhiteListStore(Context context) {
        mSp = SpUtils.getSp(context);
    }

    public List<String> getList(String key) {
        return new ArrayList<>(mSp.getStringSet(key, Collections.<String>emptySet()));
    }

    public void add(String key, String value) {
        // The set returned by getStringSet must not be changed in place.
        Set<String> set = new HashSet<>(mSp.getStringSet(key, Collections.<String>emptySet()));
        set.add(value);
        mSp.edit().putStringSet(key, set).apply();
    }
}
