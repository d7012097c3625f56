/*
 * Each constant ties a native ad name and switch key to a position and height that are passed to l
 * when it loads, checks or places the ad. The switch is read as a hex int exactly as in
 * AdFullControl, with zero meaning off. showAd stores the caller's touch listener in the constant
 * and registers the constant as the container's hierarchy listener before asking l to place the
 * ad. That listener is then attached to any NativeAdContainer child added afterwards and detached
 * again when that child is removed.
 */
package com.bs.antivirus.ads;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.NativeStyle;
import com.bestgo.adsplugin.views.NativeAdContainer;
import com.facebook.FacebookSdk;

import g.c.ah;
import g.c.bd;
import g.c.l;
import g.c.o;

public enum AdNativeControl implements ViewGroup.OnHierarchyChangeListener, bd {

    FunctionRecommentNative("功能结束页功能推荐native", "FunctionRecommentNative", 1, -2, false),
    UnistallNative("unistall管理native", "UnistallNative", 0, 180, false),

    BoostScanIngNative("BoostScanIngNative", "BoostScanIngNativeSwtich", 0, 180, false),

    JunkCleanIngNative("JunkCleanIngNative", "JunkCleanIngNativeSwitch", 0, 180, false),
    AntivirusScaningNative("AntivirusScaningNative", "AntivirusScaningNativeSwitch", 0, 180, false),

    ;
    String mAdName, mAdSwitch;
    Integer mPosition, mHeight;
    Boolean mIsDebug;
    /**
     * Held by the enum constant, which is one shared instance, so a later showAd for the same
     * constant replaces the listener used for every container it watches.
     */
    View.OnTouchListener mListener;

    @Override
    public int getAdNetworkType(String adSwitch) {
        if (TextUtils.isEmpty(adSwitch)) {
            return 0;
        }
        Integer networkType = 0xFFFF;
        String storedValue = l.a(FacebookSdk.getApplicationContext()).b(adSwitch, "ffffff");
        try {
            networkType = Integer.parseInt(storedValue, 16);
        } catch (Exception e) {
        }
        return networkType;
    }

    public boolean isAdSwitchOn(String adSwitch) {
        if (TextUtils.isEmpty(adSwitch)) {
            return false;
        }
        return getAdNetworkType(adSwitch) != 0;
    }

    AdNativeControl(String name, String adSwitch, Integer position, Integer height, Boolean isDebug) {
        mAdName = name;
        mAdSwitch = adSwitch;
        mPosition = position;
        mHeight = height;
        mIsDebug = false;
    }

    public o getAdNetWork() {
        return mIsDebug ? o.b : new o(getAdNetworkType(mAdSwitch));
    }

    public boolean isAdSwitch() {
        return mIsDebug || isAdSwitchOn(mAdSwitch);
    }

    /**
     * When on, this counts as loaded if either l's check for this position and network or z_3
     * returns true, so loadAd skips loading in both cases. When off it returns true, so nothing is
     * requested.
     */
    public boolean isAdLoadedNonStrict() {
        return isAdSwitch() ?
                (l.a(FacebookSdk.getApplicationContext()).a(mPosition, getAdNetWork())
                        || l.a(FacebookSdk.getApplicationContext()).z_3()) : true;
    }

    public boolean isAdLoadedStrict() {
        return isAdSwitch() ? l.a(FacebookSdk.getApplicationContext()).a(mPosition, getAdNetWork()) : false;
    }

    public void loadAd() {
        if (!isAdLoadedNonStrict()) {
            l.a(FacebookSdk.getApplicationContext()).c(mPosition, getAdNetWork());
        }
    }

    @Deprecated
    public void showFullAd(ah fullCallback) {

    }

    public void showAd(ViewGroup viewGroup, View.OnTouchListener listener) {
        if (!isAdSwitch()) {
            return;
        }

        if (viewGroup == null) {
            return;
        }

        if (!isAdLoadedStrict()) {

        }

        // Full width, content height and centred; these are the params passed to l for the ad
        // view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mListener = listener;
        // Registered before the l call, so a child added during that call already reaches
        // onChildViewAdded; this replaces any hierarchy listener the view group had.
        viewGroup.setOnHierarchyChangeListener(this);
        l.a(FacebookSdk.getApplicationContext()).a(mPosition, mHeight, viewGroup, layoutParams, mAdName, getAdNetWork());
    }

    public View getNativeView() {
        return l.a(FacebookSdk.getApplicationContext()).a(mPosition, mHeight, NativeStyle.StyleNull, mAdName);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (mListener == null) {
            return;
        }
        // Only direct children of the container get the listener, and the container itself gets it
        // only when it has at least one child; other child types are ignored.
        if (child instanceof NativeAdContainer) {
            for (int i = 0; i < ((NativeAdContainer) child).getChildCount(); i++) {
                ((NativeAdContainer) child).getChildAt(i).setOnTouchListener(mListener);
            }
            if (((NativeAdContainer) child).getChildCount() > 0) {
                child.setOnTouchListener(mListener);
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Clears listeners whether or not mListener is set, undoing the add path.
        if (child instanceof NativeAdContainer) {
            for (int i = 0; i < ((NativeAdContainer) child).getChildCount(); i++) {
                ((NativeAdContainer) child).getChildAt(i).setOnTouchListener(null);
            }
            if (((NativeAdContainer) child).getChildCount() > 0) {
                child.setOnTouchListener(null);
            }
        }
    }

    @Deprecated
    public void showAd() {

    }

}
