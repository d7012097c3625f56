/*
 * Builds ProcessInfo lists for the boost and ignore screens. Every package passes through
 * isCandidate, which tests against a white-list snapshot read once per call, and through isSystem
 * where asked. getRunningProcesses merges processes into one entry per package, in first-seen
 * order, and adds up their memory. getIgnoreCandidates walks the installed apps instead and
 * records no memory.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.bs.antivirus.model.bean.boost.ProcessInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.util.WhiteListStore;

/**
 * Apps for the boost and ignore lists. This app and the white-listed packages are always left out.
 */
public class ProcessUtils {

    /**
     * Running apps with their memory (PSS, bytes, summed over their processes), all checked.
     * userAppsOnly: true leaves out system apps.
     */
    public static ArrayList<ProcessInfo> getRunningProcesses(Context context, boolean userAppsOnly) {
        PackageManager pm = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Read once here; every package check in this call uses this snapshot.
        List<String> whiteList = new WhiteListStore(context).getList(WhiteListStore.WHITE_LIST_KEY);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null list from the system gives an empty result rather than a failure.
        if (processes == null) {
            return new ArrayList<>();
        }
        int[] pids = new int[processes.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = processes.get(i).pid;
        }
        // One query for all pids; entries line up with pids by index, and the loop below relies on
        // that.
        Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);

        Map<String, ProcessInfo> byPackage = new LinkedHashMap<>();
        for (int i = 0; i < pids.length; i++) {
            String[] packages = processes.get(i).pkgList;
            if (packages == null) {
                continue;
            }
            // Total PSS comes in kilobytes, so 2048 becomes 2097152 bytes; a missing entry counts
            // as 0.
            long memory = memoryInfos != null && i < memoryInfos.length && memoryInfos[i] != null
                    ? memoryInfos[i].getTotalPss() * 1024L : 0;
            // A process can list several packages, and each one is given the whole memory of that
            // process.
            for (String pkg : packages) {
                ProcessInfo info = byPackage.get(pkg);
                // A package already kept only gains memory, which skips the lookup and filters
                // done for it before.
                if (info != null) {
                    info.memory += memory;
                    continue;
                }
                ApplicationInfo app = findApp(pm, pkg);
                if (app == null || !isCandidate(context, app, whiteList)
                        || (userAppsOnly && isSystem(app))) {
                    // Rejected packages are not remembered, so they are checked again when another
                    // process lists them.
                    continue;
                }
                byPackage.put(pkg, new ProcessInfo(pkg, app.loadLabel(pm).toString(), memory, true));
            }
        }
        // The LinkedHashMap keeps the order in which packages first appeared.
        return new ArrayList<>(byPackage.values());
    }

    /** Installed user apps that may be added to the white list (unchecked, no memory). */
    public static ArrayList<ProcessInfo> getIgnoreCandidates(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String> whiteList = new WhiteListStore(context).getList(WhiteListStore.WHITE_LIST_KEY);
        ArrayList<ProcessInfo> list = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (!isSystem(app) && isCandidate(context, app, whiteList)) {
                list.add(new ProcessInfo(app.packageName, app.loadLabel(pm).toString(), 0, false));
            }
        }
        return list;
    }

    /**
     * Turns NameNotFoundException into null so callers can skip the package.
     */
    private static ApplicationInfo findApp(PackageManager pm, String pkg) {
        try {
            return pm.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean isSystem(ApplicationInfo app) {
        return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static boolean isCandidate(Context context, ApplicationInfo app, List<String> whiteList) {
        return !app.packageName.equals(context.getPackageName()) && !whiteList.contains(app.packageName);
    }
}
