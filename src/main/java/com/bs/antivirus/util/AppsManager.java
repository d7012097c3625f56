/*
 * Process-wide singleton that asks the package manager about installed apps: their icons, their
 * category and the permissions they request. Icons are loaded in two ways. getIconOrDefault loads
 * synchronously. loadIcon loads on an Rx stream through emitIcon and then applyIcon. Both ways
 * scale the bitmap to at most 168 px and store it in an LRU cache keyed by package name.
 * loadAppInfos runs emitAppInfos off the calling thread, which refills the system, user and
 * all-app maps in that order. The getters return those same map objects, which stay empty until a
 * load delivers. Permission queries filter an app's requested permissions through a static table
 * of dangerous permissions and their groups.
 */
package com.bs.antivirus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.bs.antivirus.R;
import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import app.common.RxSchedulers;
import common.util.TextHelper;
import common.util.WhiteListStore;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 系统应用以及安装apk程序的管理工具类
 */
public class AppsManager {

    /**
     * 用于缓存图标
     */
    private LruCache<String, Drawable> iconCache;

    //所有非系统应用
    private Map<String, ApplicationInfo> userApps = new HashMap<>();

    //所有系统应用
    private Map<String, ApplicationInfo> systemApps = new HashMap<>();

    //所有应用
    private Map<String, ApplicationInfo> allApps = new HashMap<>();

    private ArrayList<PermissionsInfo> permissionsInfos = new ArrayList<>();


    /**
     * Set from getInstance to the application object, so this singleton holds no activity.
     */
    private Context mContext;
    //单例对象
    private static AppsManager instance;

    /**
     * Lets loadAppInfos skip starting a second load while the previous subscription is still live.
     */
    private Disposable loadDisposable;

    /**
     * Static table from a full permission name to its group name, filled once by the static block;
     * getDangerousPermissionGroups matches against its keys.
     */
    private static Map<String, String> permissionGroups = new HashMap<>();

    /**
     * Filled lazily by getPackageManager; queryInstalledApps reads the field directly, so it must
     * be set first.
     */
    private PackageManager mPackageManager;

    /**
     * maxMemory is taken in kilobytes and an eighth of it is the limit; a 256 MB heap gives 262144
     * / 8 = 32768. This LruCache has no sizeOf override, so each entry counts as 1 toward that
     * limit.
     */
    private AppsManager(Context context) {
        mContext = context;
        //计算可用内存大小
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        //设置最大使用内存
        int cacheSize = maxMemory / 8;
        //初始化图标缓存
        iconCache = new LruCache<>(cacheSize);
    }

    /**
     * 获取单例对象
     *
     * @return AppsManager的实例
     */
    public static AppsManager getInstance() {
        // Double-checked: the check inside the lock stops two threads that both saw null from
        // building two instances.
        if (instance == null) {
            synchronized (AppsManager.class) {
                if (instance == null) {
                    instance = new AppsManager(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }


    /**
     * 缓存图标
     *
     * @param packageName 包名
     * @param drawable    图标
     */
    private void cacheIcon(String packageName, Drawable drawable) {
        iconCache.put(packageName, drawable);
    }

    /**
     * 根据包名在内存缓存中获取Drawable类型的图标
     *
     * @param packageName 包名
     * @return Apk包的图标
     */
    public Drawable getIcon(String packageName) {
        if (iconCache == null && TextHelper.isEmpty(packageName)) {
            return mContext.getResources().getDrawable(R.mipmap.ic_launcher_default);
        }
        // Returns null on a cache miss. loadIcon and getIconOrDefault treat null as the signal to
        // load from the package manager.
        return iconCache.get(packageName);
    }

    /**
     * 清理已加载的所有图标（不会影响当前正在加载的图标）
     */
    public void clearIconCache() {
        // evictAll removes only cached entries. A load already running will still call cacheIcon
        // when it finishes.
        if (iconCache != null) {
            iconCache.evictAll();
        }
    }

    public Disposable loadIcon(String packageName, ImageView view) {
        // The tag lets applyIcon tell whether the view still wants this package when a load
        // finishes, e.g. after a recycled row was rebound.
        view.setTag(R.id.pkName, packageName);
        // An empty package name shows the default icon and returns null, so callers must accept a
        // null Disposable.
        if (TextHelper.isEmpty(packageName)) {
            view.setImageResource(R.mipmap.ic_launcher_default);
            return null;
        }
        Drawable icon = getIcon(packageName);
        // A cache hit is applied synchronously and returns null, because nothing remains to
        // cancel.
        if (icon != null) {
            view.setImageDrawable(icon);
        } else {
            view.setImageResource(R.mipmap.ic_launcher_default);
            // The default icon stays as a placeholder while emitIcon runs on iconSchedulers.
            // Success goes to applyIcon and failure to applyErrorIcon. The returned Disposable
            // lets the caller cancel the load.
            return Flowable.create(emitter -> emitIcon(packageName, emitter), BackpressureStrategy.BUFFER)
                    .compose(RxSchedulers.iconSchedulers())
                    .subscribe(appIcon -> applyIcon(view, (AppIcon) appIcon),
                            throwable -> applyErrorIcon(view, throwable));
        }
        return null;
    }

    /**
     * Carries the package name with the drawable so applyIcon can compare it against the view's
     * tag when the load finishes.
     */
    public static class AppIcon {
        Drawable mDrawable;
        String packageName;

        public AppIcon(Drawable drawable, String packageName) {
            mDrawable = drawable;
            this.packageName = packageName;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    // 加载、缩放并缓存图标，结果发送给订阅者
    private void emitIcon(String packageName, FlowableEmitter e) throws Exception {
        // Errors reach the subscriber's error handler, which puts the default icon on the view.
        if (TextHelper.isEmpty(packageName)) {
            e.onError(new Throwable("包名为空"));
            return;
        }
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null) {
            e.onError(new Throwable("PackageManager为null"));
            return;
        }
        try {
            Drawable drawable = packageManager.getApplicationIcon(packageName);

            // The icon is scaled before caching, so the cache holds only scaled drawables and a
            // later getIcon needs no scaling.
            drawable = scaleIcon(drawable);

            cacheIcon(packageName, drawable);
            e.onNext(new AppIcon(drawable, packageName));
            e.onComplete();
        } catch (Exception | OutOfMemoryError error) {
            // A missing package or a failed allocation lands here. Nothing is cached, so a later
            // request tries the package manager again.
            System.gc();
            e.onError(error);
        }
    }

    private static void applyIcon(ImageView imageView, AppIcon appIcon) throws Exception {
        // Sets the icon only if the view's tag still names this package; otherwise the view shows
        // what its newer load set.
        if (imageView != null && appIcon.getPackageName().equals(imageView.getTag(R.id.pkName))) {
            imageView.setImageDrawable(appIcon.getDrawable());
        }
    }

    private static void applyErrorIcon(ImageView imageView, Throwable e) throws Exception {
        // The default is set without checking the view's tag.
        imageView.setImageResource(R.mipmap.ic_launcher_default);
    }

    /**
     * Synchronous form of loadIcon, for callers that need a Drawable now. It checks the cache,
     * then the package manager, then scales and caches. A null package manager, any exception or
     * an OutOfMemoryError all yield the default drawable, which is not cached.
     */
    public Drawable getIconOrDefault(String packageName) {
        Drawable drawable;
        try {
            drawable = getIcon(packageName);
            if (drawable != null) return drawable;
            mPackageManager = getPackageManager();
            if (mPackageManager == null) {
                return MyApplication.getInstance().getResources()
                        .getDrawable(R.mipmap.ic_launcher_default);
            }
            drawable = mPackageManager.getApplicationIcon(packageName);

            drawable = scaleIcon(drawable);

            cacheIcon(packageName, drawable);
        } catch (Exception | OutOfMemoryError e) {
            System.gc();
            drawable = MyApplication.getInstance().getResources()
                    .getDrawable(R.mipmap.ic_launcher_default);
        }
        return drawable;
    }

    public PackageManager getPackageManager() {
        if (mPackageManager == null) {
            mPackageManager = mContext.getPackageManager();
        }
        return mPackageManager;
    }

    /**
     * One message from emitAppInfos: a map of package name to ApplicationInfo, plus the TYPE that
     * names which of the three fields it replaces.
     */
    static class AppInfoEvent {

        enum TYPE {
            USER,
            SYSTEM,
            ALL
        }

        Map<String, ApplicationInfo> apps;
        TYPE type;

        public AppInfoEvent(Map<String, ApplicationInfo> apps, TYPE type) {
            this.apps = apps;
            this.type = type;
        }
    }

    public void loadAppInfos() {
        // Starts a load only if none was ever started or the last subscription reports disposed;
        // otherwise the call does nothing.
        if (loadDisposable == null || loadDisposable.isDisposed()) {
            loadDisposable = Flowable.create(emitter -> emitAppInfos(emitter), BackpressureStrategy.BUFFER)
                    .compose(RxSchedulers.appListSchedulers())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object event) throws Exception {
                            handleAppInfoEvent((AppInfoEvent) event);
                        }

                        private void handleAppInfoEvent(AppInfoEvent event) throws Exception {
                            // Each event clears and refills the existing map instead of swapping
                            // in a new one. Maps already handed out by getUserApps or getAllApps
                            // therefore see the new contents.
                            switch (event.type) {
                                case USER:
                                    userApps.clear();
                                    userApps.putAll(event.apps);
                                    break;
                                case SYSTEM:
                                    systemApps.clear();
                                    systemApps.putAll(event.apps);
                                    break;
                                case ALL:
                                    allApps.clear();
                                    allApps.putAll(event.apps);
                                    break;
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            handleError((Throwable) throwable);
                        }

                        // Errors are dropped, so a failed load leaves the three maps as they were.
                        private void handleError(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
        }
    }


    // 将已安装应用分为系统、用户和全部三类，依次发送给订阅者
    private void emitAppInfos(FlowableEmitter e) throws Exception {
        // A cancelled subscription returns without emitting; the checks here and in the loop let a
        // long scan stop early.
        if (e.isCancelled()) {
            return;
        }
        mPackageManager = getPackageManager();
        if (mPackageManager == null) {
            return;
        }
        // One query supplies every map; flag 0 asks for no extra ApplicationInfo data.
        List<ApplicationInfo> list = queryInstalledApps();
        Map<String, ApplicationInfo> userApps = new HashMap();
        Map<String, ApplicationInfo> systemApps = new HashMap();
        Map<String, ApplicationInfo> allApps = new HashMap();

        for (ApplicationInfo applicationInfo : list){
            if (e.isCancelled()) {
                return;
            }
            // Every package goes into allApps, including the ones that the white list or the
            // literal package name keep out of userApps.
            allApps.put(applicationInfo.packageName, applicationInfo);
            // An app with the FLAG_SYSTEM bit set is a system app; one without it is a user app.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {

                systemApps.put(applicationInfo.packageName, applicationInfo);
            } else {

                // A non-system app is left out of userApps if its package name is in the list
                // stored under WHITE_LIST_KEY, or equals the literal name below.
                List<String> whiteList = new WhiteListStore(MyApplication.getInstance())
                        .getList(WhiteListStore.WHITE_LIST_KEY);
                //过滤本应用和白名单列表包名
                if (!whiteList.contains(applicationInfo.packageName)
                        && !applicationInfo.packageName
                        .equals("com.androidtools.miniantivirus")) {
                    userApps.put(applicationInfo.packageName, applicationInfo);
                }
            }

        }


        // Sent in the order system, user, all, so the subscriber replaces the maps in that order
        // before completion.
        e.onNext(new AppInfoEvent(systemApps, AppInfoEvent.TYPE.SYSTEM));
        e.onNext(new AppInfoEvent(userApps, AppInfoEvent.TYPE.USER));
        e.onNext(new AppInfoEvent(allApps, AppInfoEvent.TYPE.ALL));
        e.onComplete();
    }

    /**
     * Only a BitmapDrawable wider or taller than 168 px is scaled, and it becomes exactly 168×168
     * whatever its aspect ratio; 192×144 becomes 168×168, and 120×120 is returned as is. Other
     * drawable types pass through unchanged.
     */
    private Drawable scaleIcon(Drawable icon) {
        // 图标最大尺寸为168像素
        Drawable realIcon = icon;
        Bitmap iconBitmap;
        float iconMaxSizePx = 168.0f;

        if (icon instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) icon;
            Bitmap bitmap = drawable.getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > iconMaxSizePx || height > iconMaxSizePx) {
                iconBitmap = Bitmap.createScaledBitmap(bitmap, (int) iconMaxSizePx, (int) iconMaxSizePx, true);
                realIcon = new BitmapDrawable(mContext.getResources(), iconBitmap);
            }
        }
        return realIcon;
    }

    /**
     * synchronized so two threads do not query at once. It reads mPackageManager directly, which
     * emitAppInfos sets just before.
     */
    private synchronized List<ApplicationInfo> queryInstalledApps() {
        return mPackageManager.getInstalledApplications(0);
    }

    public Map<String, ApplicationInfo> getUserApps() {
        return userApps;
    }

    public ArrayList<PermissionsInfo> getPermissionsInfos() {
        return permissionsInfos;
    }

    public Map<String, ApplicationInfo> getAllApps() {
        return allApps;
    }

    /**
     * Returns the permissions in manifest order. An unknown package or a package that requests
     * none gives an empty list, not null.
     */
    public ArrayList<String> getRequestedPermissions(String packageName) {
        ArrayList<String> requestedPermissions = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissionsArr = packageInfo.requestedPermissions;
            if (requestedPermissionsArr != null) {
                for (String permission : requestedPermissionsArr) {
                    requestedPermissions.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestedPermissions;
    }

    /**
     * Keeps only requested permissions found in permissionGroups, in request order, each paired
     * with its group. An app requesting CAMERA and INTERNET yields one entry: CAMERA with the
     * CAMERA group.
     */
    public ArrayList<PermissionsDangerousGroup> getDangerousPermissionGroups(String packageName) {
        ArrayList<PermissionsDangerousGroup> dangerousPermissionGroups = new ArrayList<>();
        ArrayList<String> permissions = getRequestedPermissions(packageName);
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (permissionGroups.containsKey(permission)) {
                dangerousPermissionGroups.add(new PermissionsDangerousGroup(permission, permissionGroups.get(permission)));
            }
        }
        return dangerousPermissionGroups;
    }

    /**
     * Returns null when the package is not installed; GET_META_DATA is requested, but only the
     * label is read.
     */
    public String getAppLabel(String packageName) {
        String appLabel = null;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * With no recorded installer this returns the text "null"; it returns a real null only when
     * the lookup throws, for example for an unknown package.
     */
    public String getInstallerPackageName(String packageName) {
        String installerPackageName = null;
        try {
            PackageManager packageManager = getPackageManager();
            installerPackageName = packageManager.getInstallerPackageName(packageName);
            if (installerPackageName == null) {
                installerPackageName = "null";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installerPackageName;
    }

    // 危险权限与其所属权限组的对应关系
    static {
        //CONTACTS:WRITE,GET ACCOUNTS,READ
        permissionGroups.put("android.permission.WRITE_CONTACTS",  "android.permission-group.CONTACTS");
        // Keys are full permission strings as they appear in requestedPermissions, so matching is
        // exact and case-sensitive.
        permissionGroups.put("android.permission.GET_ACCOUNTS",  "android.permission-group.CONTACTS");
        permissionGroups.put("android.permission.READ_CONTACTS",  "android.permission-group.CONTACTS");

        //PHONE:READ CALL LOG,READ PHONE STATE,CALL PHONE,WRITE CALL LOG,USE SIP,PROCESS OUTGOING CALLS
        permissionGroups.put("android.permission.READ_CALL_LOG",  "android.permission-group.PHONE");
        permissionGroups.put("android.permission.READ_PHONE_STATE",  "android.permission-group.PHONE");
        permissionGroups.put("android.permission.CALL_PHONE",  "android.permission-group.PHONE");
        permissionGroups.put("android.permission.WRITE_CALL_LOG","android.permission-group.PHONE");
        permissionGroups.put("android.permission.USE_SIP","android.permission-group.PHONE");
        permissionGroups.put("android.permission.PROCESS_OUTGOING_CALLS","android.permission-group.PHONE");
        // This key is outside the android.permission prefix but is still matched into the PHONE
        // group.
        permissionGroups.put("com.android.voicemail.permission.ADD_VOICEMAIL","android.permission-group.PHONE");

        //CALENDAR:READ,WRITE
        permissionGroups.put("android.permission.READ_CALENDAR",  "android.permission-group.CALENDAR");
        permissionGroups.put("android.permission.WRITE_CALENDAR",  "android.permission-group.CALENDAR");

        //CAMERA:CAMERA
        permissionGroups.put("android.permission.CAMERA","android.permission-group.CAMERA");

        //SENSORS:BODY SENSORS
        permissionGroups.put("android.permission.BODY_SENSORS","android.permission-group.SENSORS");

        //LOCATION:FINE LOCATION ,COARSE LOCATION
        permissionGroups.put("android.permission.ACCESS_FINE_LOCATION","android.permission-group.LOCATION");
        permissionGroups.put("android.permission.ACCESS_COARSE_LOCATION","android.permission-group.LOCATION");

        //STORAGE:READ,WRITE
        permissionGroups.put( "android.permission.READ_EXTERNAL_STORAGE","android.permission-group.STORAGE");
        permissionGroups.put("android.permission.WRITE_EXTERNAL_STORAGE","android.permission-group.STORAGE");


        //MICROPHONE:RECORD AUDIO
        permissionGroups.put("android.permission.RECORD_AUDIO","android.permission-group.MICROPHONE");

        //SMS:READ,RECEIVE,SEND,WAP PUSH,MMS
        permissionGroups.put("android.permission.READ_SMS","android.permission-group.SMS");
        permissionGroups.put("android.permission.RECEIVE_WAP_PUSH","android.permission-group.SMS");
        permissionGroups.put("android.permission.RECEIVE_MMS","android.permission-group.SMS");
        permissionGroups.put("android.permission.RECEIVE_SMS","android.permission-group.SMS");
        // Any requested permission not listed in this table is dropped by
        // getDangerousPermissionGroups.
        permissionGroups.put("android.permission.SEND_SMS","android.permission-group.SMS");
    }

}
