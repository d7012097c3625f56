package shared.common;

import android.content.Context;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.model.bean.boost.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

import common.util.WhiteListStore;

/**
 * Reads the running processes that LoadMemoryService gathered last (MyApplication.processInfos).
 */
public class ProcessCacheUtils {

    /**
     * Names the process cache, the only one there is.
     */
    public static final String PROCESS_CACHE_KEY = "process_cache";

    /**
     * The cached processes without the packages put on the ignore list since they were gathered;
     * null while nothing has been gathered yet.
     */
    public static ArrayList<ProcessInfo> getCachedProcesses(Context context, String key) {
        List<ProcessInfo> cached = MyApplication.processInfos;
        if (cached == null) {
            return null;
        }
        List<String> whiteList = new WhiteListStore(context).getList(WhiteListStore.WHITE_LIST_KEY);
        ArrayList<ProcessInfo> list = new ArrayList<>();
        for (ProcessInfo info : cached) {
            if (!whiteList.contains(info.packName)) {
                list.add(info);
            }
        }
        return list;
    }
}
