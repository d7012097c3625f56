/*
 * Watches the external storage tree for newly created files. A FileObserver reports events only
 * for the directory it is attached to, so startWatching hands a WatchStarter to TaskRunner, whose
 * run calls watchTree to walk the non-hidden directories and attach one SubdirWatcher to each.
 * Subdirectory events are rejoined into full paths and routed through onEvent, where a creation
 * triggers an APK check, a media check and analytics. watchTree and stopWatching share the class
 * lock.
 */
package app.fullscan.bridge;

import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import com.bs.common.ads.AdCustomControl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件监听器
 */
public class SdCardWatcher extends FileObserver {
    public static final String TAG = "xp";

    private static SdCardWatcher instance = null;

    private List<SubdirWatcher> watchers;
    public static int defaultFlags = 3016;
    private String mPath;
    private int eventMask = FileObserver.CREATE;

    /**
     * Double-checked creation: the inner null test under the class lock stops two threads that
     * both passed the outer test from each constructing a watcher.
     */
    public static SdCardWatcher getInstance() {
        if (instance == null) {
            synchronized (SdCardWatcher.class) {
                if (instance == null) {
                    instance = new SdCardWatcher(Environment.getExternalStorageDirectory().getPath());
                }
            }
        }
        return instance;
    }

    private SdCardWatcher(String path) {
        this(path, FileObserver.CREATE);
    }

    private SdCardWatcher(String path, int mask) {
        super(path, mask);
        mPath = path;
        eventMask = mask;
    }

    @Override
    public void startWatching() {
        // The base observer is not started here; the root directory is covered by the first
        // SubdirWatcher the tree walk creates.
        TaskRunner.getInstance().execute(new WatchStarter(SdCardWatcher.this));
    }

    class SubdirWatcher extends FileObserver {
        String mPath = null;

        public SubdirWatcher(String path, int mask) {
            super(path, mask);
            mPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // Observer paths are relative to the watched directory, so they are prefixed: mPath
            // /sdcard/Download and path a.apk give /sdcard/Download/a.apk.
            String eventFullPath = mPath + "/" + path;
            SdCardWatcher.this.onEvent(event, eventFullPath);
        }
    }

    final void watchTree() {
        synchronized (SdCardWatcher.class) {
            // Returns early when more than one watcher exists, so a repeated start does not
            // register the tree twice; a null, empty or single-entry list is rebuilt.
            if (!CollectionUtils.isEmpty(watchers) && watchers.size() > 1)
                return;
            watchers = new ArrayList<SubdirWatcher>();
            FileNode node = new FileNode(mPath, 0);
            watchDirectory(node);
            for (SubdirWatcher watcher : watchers) {
                watcher.startWatching();
            }
        }
    }

    /**
     * 监听指定文件夹下目录
     */
    private void watchDirectory(FileNode fileNode) {
        File dir = new File(fileNode.getPath());
        // Recursion happens only inside this branch, so a skipped dot entry or hidden node also
        // drops its whole subtree.
        if (dir.isDirectory() && !".".equals(dir.getName()) &&
                !"..".equals(dir.getName()) && !fileNode.isHidden()) {
            try {
                // If getCanonicalPath throws, this directory gets no watcher but its
                // subdirectories are still walked below.
                watchers.add(new SubdirWatcher(dir.getCanonicalPath(), eventMask));
            } catch (Exception e) {
                e.printStackTrace();
            }

            File[] subdirs = dir.listFiles(DirectoryFilter.instance);
            if (subdirs != null) {
                for (File subdir : subdirs) {
                    watchDirectory(new FileNode(subdir.getAbsolutePath(), fileNode.getDepth() + 1));
                }
            }
        }
    }

    static boolean isDirectory(File f) {
        return f.isDirectory();
    }

    @Override
    public void stopWatching() {
        // The same lock as watchTree: a walk still running ends first, so every watcher it
        // started is stopped here.
        synchronized (SdCardWatcher.class) {
            if (watchers == null)
                return;
            for (SubdirWatcher watcher : watchers) {
                watcher.stopWatching();
            }
            // Nulling the list lets a later watchTree rebuild, and a second stopWatching returns
            // early at the null check.
            watchers.clear();
            watchers = null;
        }
    }

    @Override
    public void onEvent(int event, String path) {
        if (event == FileObserver.CREATE) {
            Log.e("SdCardFileObserver", "Creat(" + event + "): " + path);
            checkNewApk(path);
            checkNewMedia(path);
            Analytics.track("find_new_file", System.currentTimeMillis());
        }
    }

    /**
     * 检测新APK
     */
    private void checkNewApk(String path) {
        boolean apkDetectorSwitch = (boolean) AdCustomControl.ApkDetectionSwitch.parseValue();
        if (apkDetectorSwitch) {
            // Lowercasing with Locale.US makes the suffix test case-insensitive, so x.APK passes.
            if (!CollectionUtils.isEmpty(path)
                    && path.toLowerCase(Locale.US).endsWith("apk")) {
                if (ApkDetector.getInstance().check(3, path))
                    Analytics.record("noti_apk_new_add_show_time", "noti_apk_new_add_show_count");
            }
        }
    }

    /**
     * 检测新增媒体文件
     */
    private void checkNewMedia(String path) {
        if (MediaUtils.isMedia(path)) {
            Analytics.track("find_new_photo_video", System.currentTimeMillis());
        }
    }
}
