package com.bs.antivirus.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.FrameLayout;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.di.component.AppComponent;
import com.bs.antivirus.di.component.DaggerAppComponent;
import com.bs.antivirus.di.module.AppModule;
import com.bs.antivirus.util.AppsManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.ServiceUtils;
import app.common.SpUtils;

import g.c.ac;
import g.c.bf;
import g.c.bj;
import g.c.gj;
import g.c.hz;
import g.c.l;
import g.c.uz;
import g.c.vb;
import g.c.yp;
import g.c.yu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide singleton that sets up ad, crash and analytics SDKs before any activity runs.
 */
public class MyApplication extends MultiDexApplication {

    public static boolean isAppForeground;

    private static MyApplication sInstance;

    public static synchronized MyApplication getInstance() {
        return sInstance;
    }


    public static List<String> stringList = new ArrayList<>();

    public static List<ProcessInfo> processInfos;

    public static int dbFlag = 1;
    public static int dcFlag = 1;
    public static int ddFlag = 1;
    public static int deFlag = 1;
    public static int dfFlag = 1;
    public static int dgFlag = 1;
    public static int dhFlag = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because getComponent and later code read sInstance.
        sInstance = MyApplication.this;

        yp.a(new yp
                .a(this)
                .a(new yu[]{new Crashlytics()})
                .a(true)
                .b());

        // The Facebook SDK must be initialised before any ad control runs, since those controls
        // take their context from FacebookSdk.getApplicationContext().
        initSdk();

        initAdCallback();

        // isDebugBuild always returns false, so these flags are never set here.
        if (isDebugBuild()) {
            gj.bq = true;
            bj.aQ = true;
        }

        try {
            // Limits OkHttp to 10 concurrent requests. A failure is only logged, and startup
            // continues.
            OkHttpUtils.getInstance().getOkHttpClient().dispatcher().setMaxRequests(10);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Started minus stopped activities. It drops to 0 only when the last started activity
            // stops, which marks the app as backgrounded.
            int startedActivityCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                isAppForeground = true;
                startedActivityCount++;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                System.out.println("AppLockerApplication.onActivitySaveInstanceState");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    isAppForeground = false;
                    bf.a(getApplicationContext()).b("MyApplication_进入后台", "MyApplication_进入后台");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                System.out.println("AppLockerApplication.onActivityDestroyed");
            }
        });

        SpUtils.putBoolean(this, "FIRST_RUNAPP", true);//是否为首次运行应用  是

        try {
            // A failed topic subscription is only printed and does not stop startup.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/antivirus_five_show_full_ad_new");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceUtils.startService(this, new Intent(this, DisplayNoticeService.class));
        AppsManager.getInstance().loadAppInfos();
    }

    private void initAdCallback() {
        // Supplies a fixed notification icon. The other hooks return constants or only log.
        uz.a(this).a(new vb() {

            @Override
            @DrawableRes
            public int a_5(@NonNull a ad) {
                return R.mipmap.notice_anti;
            }

            @Override
            public int b_4(@NonNull a ad) {
                return 0;
            }

            @Override
            @Nullable
            public Icon a_6(@NonNull a ad) {
                return null;
            }

            @Override
            public boolean a(@NonNull a ad) {
                return false;
            }

            @Override
            public boolean b(@NonNull a ad) {
                return false;
            }

            @Override
            public boolean c(@NonNull a ad) {
                return true;
            }

            @Override
            public void b_3(@NonNull a ad) {
                Log.d("回调", "requestLoadInterstitialAd: ");
            }

            @Override
            public void c_4(@NonNull a ad) {
                Log.d("回调", "requestLoadNativeAd: ");
            }

            @Override
            public void d(@NonNull a ad) {
            }

            @Override
            public void a_4(@NonNull a ad) {
                Log.d("回调", "showInterstitialAdCallback: ");
            }

            @Override
            public void a(@NonNull a ad, @Size int size, @NonNull FrameLayout adViewCache) {
                Log.d("回调", "showNativeAdViewCallback: ");
            }
        }, false, false);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }

    /**
     * The set is created lazily. As a HashSet it ignores adding the same activity twice, and
     * removeActivity does nothing before the first add.
     */
    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new HashSet<Activity>();
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    private Set<Activity> activities;

    private static AppComponent sComponent;

    /**
     * Built lazily without locking from sInstance, so call it only after onCreate has run.
     */
    public static AppComponent getComponent() {
        if (sComponent == null) {
            sComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(sInstance))
                    .build();
        }
        return sComponent;
    }

    private void initSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        l.V = true;
        l.a_4 = bf.a(this);
        // 88 slots all default to -1; only slot 1 is set.
        l.c = new int[88];
        for (int i = 0; i < l.c.length; i++) {
            l.c[i] = -1;
        }
        // screen width in dp
        int width = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        // Screen width in dp minus 20. For example, 1080 px at density 3.0 gives 360 dp, so 340.
        l.c[1] = width - 20;

        l.a(getApplicationContext()).d(null);
        l.a(getApplicationContext()).f(false);

        initAdListener();
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private void initAdListener() {
        l.a(this).a(new ac() {
            @Override
            public void ao() {

            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees cached data and app icons when the system reports low memory.
        hz.a(this).cv();
        AppsManager.getInstance().clearIconCache();
    }

    public boolean isDebugBuild() {
        return false;
    }
}
