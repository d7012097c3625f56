/*
 * Scans for reclaimable storage and memory in one pass, emitting progress states through a
 * Flowable while item lists and byte totals build up in instance fields. scan() runs the phases in
 * a fixed order: app cache folders, ad folders, .apk files, then running processes. Read the
 * getters after STATE_DONE for final values; before that they show partial progress. Lists and
 * totals only grow, since nothing in this class resets them, and each new subscription runs the
 * whole scan again.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.model.bean.clean.CleanSubItem;

import app.common.ProcessUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the junk on the device: apps' cache folders on external storage
 * (Android/data/&lt;package&gt;/cache) and this app's cache, the ad folders that R.array.junk_ad_folders
 * names, .apk files on external storage, and the running apps (memory).
 */
public class JunkSizeCalculator {

    /**
     * Emitted by scan: STATE_START once, STATE_SCANNING once per item found, STATE_DONE once at
     * the end.
     */
    public static final int STATE_START = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_DONE = 2;

    private Context mContext;
    private final List<CleanSubItem> mCacheItems = new ArrayList<>();
    private final List<CleanSubItem> mAdJunkItems = new ArrayList<>();
    private final List<CleanSubItem> mApkItems = new ArrayList<>();
    private final List<CleanSubItem> mMemoryItems = new ArrayList<>();
    /**
     * Absolute paths of the cache and ad folders already counted; scanApk skips these so their
     * bytes are not counted twice.
     */
    private final List<String> mCountedFolders = new ArrayList<>();
    /**
     * Volatile so a reader on another thread sees the totals the scan thread writes.
     */
    private volatile long mCacheSize;
    private volatile long mAdJunkSize;
    private volatile long mApkSize;
    private volatile long mMemorySize;
    private volatile String mCurrentPath = "";

    public JunkSizeCalculator(Context context) {
        mContext = context;
    }

    /**
     * Scans on the io scheduler: STATE_START, then STATE_SCANNING for each item found, then
     * STATE_DONE once every size is known.
     */
    public Flowable<Integer> scan() {
        // BUFFER keeps every STATE_SCANNING event for a slow subscriber; subscribeOn(io) moves the
        // file walk off the subscribing thread.
        return Flowable.create((FlowableEmitter<Integer> emitter) -> {
            emitter.onNext(STATE_START);
            // The cache and ad phases must run before scanApk because they fill mCountedFolders,
            // which scanApk checks.
            scanCache(emitter);
            scanAdJunk(emitter);
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                scanApk(root, emitter);
            }
            scanMemory(emitter);
            emitter.onNext(STATE_DONE);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
    }

    private void scanCache(FlowableEmitter<Integer> emitter) {
        // listFiles gives null when the folder is missing or unreadable, and then only this app's
        // own cache is checked. Each entry's folder name is used as the package name for its
        // label.
        File[] appDirs = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (appDirs != null) {
            for (File appDir : appDirs) {
                addCache(appDir.getName(), new File(appDir, "cache"), emitter);
            }
        }
        addCache(mContext.getPackageName(), mContext.getCacheDir(), emitter);
    }

    private void addCache(String packageName, File cacheDir, FlowableEmitter<Integer> emitter) {
        long size = sizeOf(cacheDir);
        // Missing or empty folders (size 0) add no item, no counted path and no event.
        if (size <= 0) {
            return;
        }
        mCacheItems.add(new CleanSubItem(appLabel(packageName), cacheDir.getAbsolutePath(), size));
        mCountedFolders.add(cacheDir.getAbsolutePath());
        mCacheSize += size;
        found(cacheDir, emitter);
    }

    private void scanAdJunk(FlowableEmitter<Integer> emitter) {
        for (String name : mContext.getResources().getStringArray(R.array.junk_ad_folders)) {
            File folder = new File(Environment.getExternalStorageDirectory(), name);
            long size = sizeOf(folder);
            if (size > 0) {
                mAdJunkItems.add(new CleanSubItem(name, folder.getAbsolutePath(), size));
                mCountedFolders.add(folder.getAbsolutePath());
                mAdJunkSize += size;
                found(folder, emitter);
            }
        }
    }

    /** .apk files anywhere on external storage, except inside folders already counted. */
    private void scanApk(File dir, FlowableEmitter<Integer> emitter) {
        // Matches the exact absolute path and skips the whole subtree, so an .apk under a counted
        // Android/data/<pkg>/cache is left out of the apk total.
        if (mCountedFolders.contains(dir.getAbsolutePath())) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanApk(file, emitter);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                mApkItems.add(new CleanSubItem(file.getName(), file.getAbsolutePath(), file.length()));
                mApkSize += file.length();
                found(file, emitter);
            }
        }
    }

    private void scanMemory(FlowableEmitter<Integer> emitter) {
        // Each item's path holds the package name rather than a file path, and its size is the
        // process memory.
        for (ProcessInfo info : ProcessUtils.getRunningProcesses(mContext, true)) {
            mMemoryItems.add(new CleanSubItem(info.getLabel(), info.getPackName(), info.getMemory()));
            mMemorySize += info.getMemory();
            mCurrentPath = info.getPackName();
            emitter.onNext(STATE_SCANNING);
        }
    }

    /**
     * The path is set before the event so a subscriber handling STATE_SCANNING can read
     * currentPath(). If events are delivered on another thread, later items may already have
     * overwritten it.
     */
    private void found(File file, FlowableEmitter<Integer> emitter) {
        mCurrentPath = file.getAbsolutePath();
        emitter.onNext(STATE_SCANNING);
    }

    private String appLabel(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Bytes of a file, or of every file under a folder; 0 when it does not exist. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // Recurses through every child; an unreadable folder gives null here and adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything under it. */
    public static boolean delete(File file) {
        // Children go first because File.delete fails on a non-empty folder; for a plain file
        // listFiles is null. The file must not be null.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // True when the file was deleted or was already gone. A child that could not be deleted
        // keeps its folder in place, so the result is false.
        return file.delete() || !file.exists();
    }

    public String currentPath() {
        return mCurrentPath;
    }

    public long cacheSize() {
        return mCacheSize;
    }

    public long adJunkSize() {
        return mAdJunkSize;
    }

    public long apkSize() {
        return mApkSize;
    }

    public long memorySize() {
        return mMemorySize;
    }

    /**
     * Adds memory bytes to storage bytes.
     */
    public long totalSize() {
        return mCacheSize + mAdJunkSize + mApkSize + mMemorySize;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<CleanSubItem> cacheItems() {
        return mCacheItems;
    }

    public List<CleanSubItem> adJunkItems() {
        return mAdJunkItems;
    }

    public List<CleanSubItem> apkItems() {
        return mApkItems;
    }

    public List<CleanSubItem> memoryItems() {
        return mMemoryItems;
    }
}
