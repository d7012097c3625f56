/*
 * Reacts to package install and uninstall broadcasts and ignores updates, which arrive with
 * EXTRA_REPLACING set. On an install it posts a scan notification for the new package, but only
 * while the stored notification count is below MyApplication.dbFlag and the "havent_accept" and
 * reminder preferences allow it. On an uninstall, if no junk-clean window is counted for today and
 * "havent_accept" is set, it runs a cache-size query for the removed package inside an Rx Flowable
 * and may show the junk-clean window. The context saved in onReceive is shared by both handlers
 * and by the stats callback, so onReceive has to run before either handler.
 */
package com.bs.antivirus.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.base.BaseReceiver;
import com.bs.antivirus.model.bean.clean.CacheListItem;
import com.bs.antivirus.widget.antivirus.InstalledScanNotificationView;
import com.facebook.FacebookSdk;

import app.common.DataManager;
import app.common.JunkCleanWindowHelper;
import app.common.RxSchedulers;
import app.common.SpUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * 软件安装，卸载广播接收
 */
public class PackageAddRemoveReceiver extends BaseReceiver {

    /**
     * Cache threshold in bytes. A package counts as having cache only when its size is strictly
     * greater, so a cache of 0 bytes counts as none.
     */
    private static final long MIN_CACHE_SIZE = 0L;

    /**
     * Context of the latest broadcast. handleAdded and fetchCacheItem read it, and so does the
     * stats callback that runs later.
     */
    private Context mContext;
    /**
     * Reflective handle to getPackageSizeInfo. It is looked up on the first query and reused by
     * later queries on the same receiver instance.
     */
    private Method sizeInfoMethod;

    /**
     * Handle of the latest cache query. Each call to observeCacheSize overwrites it.
     */
    private Disposable subscription;
    /**
     * Set by createComponent().inject(this) in the constructor.
     */
    @Inject
    public DataManager cacheRepository;

    /**
     * Item built by the most recent successful stats callback. It is kept across callbacks and is
     * also the return value of fetchCacheItem.
     */
    private CacheListItem lastCacheItem = null;
    /**
     * Running sum of cache bytes over all callbacks on this instance. For example, callbacks
     * reporting 4096 and then 1024 bytes leave it at 5120.
     */
    private long totalCacheSize;

    public PackageAddRemoveReceiver() {
        super();
        // Injection happens at construction, so the injected field is set before any broadcast is
        // handled.
        createComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            // Checked before mContext is stored, so an update broadcast reaches neither handler
            // and produces no notification and no cache query.
            if(intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            mContext = context;
            String action = intent.getAction();
            // Both handlers are called, and each one tests the action itself, so at most one of
            // them does any work.
            handleAdded(intent, action);
            handleRemoved(intent, action);
        }
    }

    private void handleRemoved(Intent intent, String action) {
        //软件卸载
        if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
            String uninstallPkg = intent.getDataString();
            if(TextUtils.isEmpty(uninstallPkg)) {
                return;
            }
            // The data string is a URI such as "package:com.example.app". Stripping the scheme
            // leaves the bare package name "com.example.app".
            uninstallPkg = uninstallPkg.replace("package:", "");
            // Any showing already counted for today, meaning a value of 1 or more, stops the cache
            // query.
            if(SpUtils.getInt(MyApplication.getInstance(),"sp_junk_clean_window_today_count",0) > 0){
                return;
            }
            // The preference defaults to false, so without a stored true value nothing is queried.
            if (SpUtils.getBoolean("havent_accept",false)){
                observeCacheSize(uninstallPkg);

            }

        }
    }


    private void handleAdded(Intent intent, String action) {
        //软件安装
        if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
            if(intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String installedPkg = intent.getDataString();
            if(TextUtils.isEmpty(installedPkg)) {
                return;
            }
            installedPkg = installedPkg.replace("package:", "");
            // mContext was assigned in onReceive just before this handler was called.
            if(mContext == null || TextUtils.isEmpty(installedPkg)) {
                return;
            }
            // Caps the number of notifications. With dbFlag 3 and a stored count of 3, the handler
            // returns and posts nothing.
            if(SpUtils.getInt("sp_antivirus_notification_count",0) >= MyApplication.dbFlag){
                return;
            }
            if(!SpUtils.getBoolean("havent_accept",false)){
                return;
            }
            // The reminder preference defaults to true, so the notification is posted unless it
            // was turned off. The counter grows only when a notification is posted.
            if (SpUtils.getBoolean("sp_is_unknown_reminder",true)){
                InstalledScanNotificationView.createNotification(FacebookSdk.getApplicationContext(), installedPkg);
                SpUtils.increment("sp_antivirus_notification_count");
            }
        }
    }


    private void observeCacheSize(String packageName) {
        // Chains the cache query with its reactions. The subscriber sends each item to
        // showJunkWindowIfNoCache, drops errors, and shows the window on completion. BUFFER keeps
        // emissions from the stats callback until the subscriber takes them.
        subscription = Flowable.create((FlowableEmitter<CacheListItem> emitter) -> queryCacheSize(packageName, emitter), BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(cacheListItem -> showJunkWindowIfNoCache(packageName, cacheListItem),
                        PackageAddRemoveReceiver::ignoreError,
                        () -> showJunkWindow(packageName)
                );
    }

    /**
     * Lets the Flowable.create lambda call fetchCacheItem. The item that fetchCacheItem returns is
     * discarded, because results arrive only through the emitter.
     */
    private void queryCacheSize(String packageName, FlowableEmitter<CacheListItem> emitter) throws Exception {
        fetchCacheItem(packageName, emitter);
    }

    /**
     * The stats callback only emits items whose cache is above MIN_CACHE_SIZE, so this handler
     * returns early for those items. The window is shown through the completion path.
     */
    private static void showJunkWindowIfNoCache(String packageName, CacheListItem cacheListItem) throws Exception {
        if (cacheListItem.cacheSize > MIN_CACHE_SIZE) {
            return;
        }
        JunkCleanWindowHelper.show(packageName);
    }

    /**
     * The stats callback completes the stream when the query fails or reports zero cache, and that
     * completion shows the window here.
     */
    private static void showJunkWindow(String packageName) throws Exception {
        JunkCleanWindowHelper.show(packageName);
    }

    // errors of the cache query are ignored
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Requests the package's stats through the hidden method. The answer arrives asynchronously in
     * onGetStatsCompleted, which either emits an item or completes the emitter. The returned value
     * is whatever lastCacheItem holds after the short sleep, which may be null or may come from an
     * earlier callback.
     */
    private CacheListItem fetchCacheItem(String cachePackageName, FlowableEmitter<CacheListItem> emitter) {
        try {
            // getPackageSizeInfo is hidden, so it is looked up via reflection
            if (sizeInfoMethod == null) {
                sizeInfoMethod = mContext.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            // Invoked on the PackageManager instance, with an observer stub that receives the
            // result.
            sizeInfoMethod.invoke(mContext.getPackageManager(), cachePackageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Locks on the observer stub itself, not on the receiver.
                    synchronized (this) {
                        // A successful result with more than 0 bytes of cache is emitted. A
                        // failure, or a result of exactly 0 bytes, completes the stream instead.
                        if (succeeded && pStats.cacheSize > MIN_CACHE_SIZE) {
                            try {
                                try {
                                    // The label is resolved from the application info. If that
                                    // throws NameNotFoundException, the sum and the emit below are
                                    // skipped. If an OutOfMemoryError is caught, lastCacheItem
                                    // keeps its previous value, and that value is summed and
                                    // emitted.
                                    lastCacheItem = new CacheListItem(pStats.packageName,
                                            mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString(), null,
                                            pStats.cacheSize);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                                // Adds the size from pStats, not from the item, so the sum is
                                // right even when the item was not rebuilt.
                                totalCacheSize += pStats.cacheSize;
                                emitter.onNext(lastCacheItem);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            emitter.onComplete();
                        }
                    }
                }
            });
            // Blocks the calling thread for 30 ms after the request, which gives the callback a
            // chance to set lastCacheItem before the method returns.
            SystemClock.sleep(30);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return lastCacheItem;
    }

}
