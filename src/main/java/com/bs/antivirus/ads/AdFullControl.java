/*
 * Each constant pairs an ad name with a switch key and decides whether its full-screen ad is used.
 * getAdNetworkType turns the hex string l returns for the switch key into an int, and zero means
 * off, so isAdSwitch, getAdNetWork and both isAdLoaded checks all start from that value. loadAd
 * asks l to load only when the switch is on and l reports nothing ready. showFullAd hands mAdName
 * and the caller's callback to l, or calls finish(false) at once when the switch is off.
 */
package com.bs.antivirus.ads;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;

import g.c.ah;
import g.c.bd;
import g.c.bf;
import g.c.l;
import g.c.o;

public enum AdFullControl implements bd {
    EnterFullAd("进入全屏", "enterFullSwitch", false),

    NoAntivirusFinish("no_antiviirus_activity", "virus_sweeps_over_no_virus_page_with_full_screen", false),
    HasAntivirusFinish("at_rish_activity", "virus_scanning_ends_with_virus_full_screen", false),

    AntivirusScanActivityEnterFull("AntivirusScanActivityEnterFull", "AntivirusScanActivityEnterFullSwitch", false),
    AntivirusScanResultActivityEnterFull("AntivirusScanResultActivityEnterFull", "AntivirusScanResultActivityEnterFullSwitch", false),
    JunkCleanEnter("junk_clean_activity_show_full", "showenter_full_junkcleanactivity", false),
    JunkCleanFinish("JunkCleanFinishActivity_onAnimationEnd", "junkcleanfinish_page_animation_ends_with_full_screen", false),
    FullScanEnterFull("FullScanEnterFull", "FullScanEnterFullSwitch", false),
    GlobScanFinish("FullScanFinishActivity_animationEnd", "global_scan_end_page_animation_ends_with_full_screen", false),
    FullScanFinishFull("FullScanFinishFull", "FullScanFinishFullSwitch", false),

    BoostActivityEnterFull("BoostActivityEnterFull", "BoostActivityEnterFullSwitch", false),
    BoostAnimFinish("boost_over_activity", "boost_ends_full_screen", false),
    AppManagerEnterFull("AppManagerEnterFull", "AppManagerEnterFullSwitch", false),

    ;

    String mAdName, mAdSwitch;

    Boolean mIsDebug;

    @Override
    public int getAdNetworkType(String adSwitch) {
        if (TextUtils.isEmpty(adSwitch)) {
            return 0;
        }

        // Stays 0xFFFF (65535, nonzero, so the switch counts as on) when the string is null or not
        // valid hex. For example, "ffffff" parses to 16777215 (on), "1a" to 26 (on), and "0" to 0
        // (off).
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

    AdFullControl(String name, String adSwitch, boolean isDebug) {
        mAdName = name;
        mAdSwitch = adSwitch;
        mIsDebug = false;
    }

    public boolean isAdSwitch() {
        return mIsDebug || isAdSwitchOn(mAdSwitch);
    }

    /**
     * Returns true when the switch is off, so loadAd, which loads only on false, never requests an
     * ad for a disabled placement.
     */
    public boolean isAdLoadedNonStrict() {
        if (isAdSwitch()) {
            return l.a(FacebookSdk.getApplicationContext()).b(getAdNetWork());
        } else {
            return true;
        }
    }

    /**
     * Unlike isAdLoadedNonStrict, a disabled switch yields false here, so a caller asking whether
     * an ad can be shown gets no for an off placement.
     */
    public boolean isAdLoadedStrict() {
        if (isAdSwitch()) {
            return l.a(FacebookSdk.getApplicationContext()).b(getAdNetWork());
        } else {
            return false;
        }
    }

    public void loadAd() {
        if (!isAdLoadedNonStrict()) {
            l.a(FacebookSdk.getApplicationContext()).a_9(getAdNetWork());
        }
    }

    public void showFullAd(ah fullCallback) {
        // When off, the callback still gets finish(false), so the caller's flow goes on without
        // waiting for an ad; a null callback is skipped.
        if (!isAdSwitch()) {
            bf.a(FacebookSdk.getApplicationContext()).b("AdFullControl_关_" + mAdName, "AdFullControl_关_" + mAdName);
            if (fullCallback != null) {
                fullCallback.finish(false);
            }
            return;
        }

        isAdLoadedStrict();

        l.a(FacebookSdk.getApplicationContext()).a(mAdName, fullCallback);
    }

    public void showAd() {
        if (!isAdSwitch()) {
            return;
        }

        isAdLoadedStrict();

        l.a(FacebookSdk.getApplicationContext()).a(getAdNetWork(), mAdName);
    }

    @Deprecated
    public View getNativeView() {
        return null;
    }

    /**
     * Builds a new o from the switch's current int on each call, so a different value from l is
     * picked up on the next call.
     */
    public o getAdNetWork() {
        return mIsDebug ? o.b : new o(getAdNetworkType(mAdSwitch));
    }

    @Deprecated
    public void showAd(@Nullable ViewGroup viewGroup, View.OnTouchListener listener) {

    }
}
