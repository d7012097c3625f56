package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bs.antivirus.app.MyApplication;

/**
 * The app's one SharedPreferences file. The forms without a Context use the application.
 */
public class SpUtils {

    public static final String SP_NAME = "antivirus_sp";

    /** The shared file; WhiteListStore keeps its lists here too. */
    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(MyApplication.getInstance());
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt(MyApplication.getInstance(), key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    /** Reads the value with the type of defValue (Long, Integer, Boolean or String). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences sp = getSp(context);
        Object value;
        if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof String) {
            value = sp.getString(key, (String) defValue);
        } else {
            value = defValue;
        }
        return (T) value;
    }

    /** Stores a Long, Integer, Boolean or String; anything else is stored as its text. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(MyApplication.getInstance(), key, value);
    }

    /** Adds one to the int stored under key (0 when absent). */
    public static void increment(String key) {
        put(MyApplication.getInstance(), key, getInt(key, 0) + 1);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
