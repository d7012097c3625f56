package app.common;

import android.content.Context;

import com.bs.antivirus.app.MyApplication;

import g.c.bf;

/**
 * App-wide event logger. Every event is handed on to the ad plugin's logger as
 * {@code bf.b(event, value)}; the names below are the forms the screens call.
 */
public class EventLogger {

    private static EventLogger sInstance;

    private final Context mContext;

    private EventLogger(Context context) {
        mContext = context;
    }

    public static synchronized EventLogger getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new EventLogger(app != null ? app : context);
        }
        return sInstance;
    }

    public void logEvent(String event, String value) {
        bf.a(mContext).b(event, value);
    }

    /** The label is appended to the value as "value_label"; a null label is left out. */
    public void logEvent(String event, String value, String label) {
        logEvent(event, label == null ? value : value + "_" + label);
    }

    public void logEvent(String event, String value, int label) {
        logEvent(event, value, String.valueOf(label));
    }

    public void logAction(String event, String value) {
        logEvent(event, value);
    }

    public void sendEvent(String event, String value, String label) {
        logEvent(event, value, label);
    }

    public void logEventWithParam(String event, String value, String label) {
        logEvent(event, value, label);
    }

    public void trackEvent(String event, String value, String label) {
        logEvent(event, value, label);
    }

    /** Logs an int (e.g. a bottom sheet state) as the value. */
    public void logStateEvent(String event, int state) {
        logEvent(event, String.valueOf(state));
    }

    public void logEventValue(String event, int value) {
        logStateEvent(event, value);
    }

    public static void trackEvent(String event, String value) {
        getInstance(MyApplication.getInstance()).logEvent(event, value);
    }

    public static void onEvent(String event, String value) {
        trackEvent(event, value);
    }

    public static void track(String event) {
        trackEvent(event, event);
    }
}
