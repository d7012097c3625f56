/*
 * Queries ActivityManager.MemoryInfo afresh on every call and returns either its available or its
 * total field, in bytes; nothing is cached between calls.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device memory in bytes.
 */
public class MemoryUtils {

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }
}
