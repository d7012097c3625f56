/*
 * Robolectric tests of how the ad-control enums read their switches from the "ad_config" shared
 * preferences, reached through the Facebook SDK's application context. config writes one key with
 * commit, so the very next enum call reads the new value. The tests cover how switch values are
 * parsed, how the strict and non-strict loaded checks differ, how full-screen ads fall back to
 * their callback, and when native ad views get the touch listener.
 */
package com.bs.antivirus.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.views.NativeAdContainer;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControlTest {

    private static void config(String key, String value) {
        FacebookSdk.getApplicationContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void switchValuesComeFromTheAdConfig() {
        assertTrue(AdFullControl.EnterFullAd.isAdSwitch());
        // With no entry in the config, the network type is 0xffffff and the switch counts as on.
        assertEquals(0xffffff, AdFullControl.EnterFullAd.getAdNetworkType("enterFullSwitch"));
        config("enterFullSwitch", "0");
        assertFalse(AdFullControl.EnterFullAd.isAdSwitch());
        config("enterFullSwitch", "zz");
        // An unparsable value such as "zz" gives 0xffff, which is still nonzero, so the switch
        // stays on.
        assertEquals(0xffff, AdFullControl.EnterFullAd.getAdNetworkType("enterFullSwitch"));
        assertTrue(AdFullControl.EnterFullAd.isAdSwitch());
        // An empty key reports off.
        assertFalse(AdFullControl.EnterFullAd.isAdSwitchOn(""));
    }

    @Test
    public void loadedChecksDifferWhenSwitchedOff() {
        config("JunkCleanIngNativeSwitch", "0");
        // When switched off, the non-strict check reports loaded and the strict one does not; when
        // switched on with nothing loaded, both report false.
        assertTrue(AdNativeControl.JunkCleanIngNative.isAdLoadedNonStrict());
        assertFalse(AdNativeControl.JunkCleanIngNative.isAdLoadedStrict());
        config("JunkCleanIngNativeSwitch", "1");
        assertFalse(AdNativeControl.JunkCleanIngNative.isAdLoadedNonStrict());
        assertFalse(AdNativeControl.JunkCleanIngNative.isAdLoadedStrict());
    }

    @Test
    public void fullAdGoesOnThroughItsCallbackWhenOffOrNotLoaded() {
        boolean[] finished = new boolean[2];
        config("boost_ends_full_screen", "0");
        // When no ad is shown, the callback gets false; storing !success turns that into true, so
        // both entries must end up true.
        AdFullControl.BoostAnimFinish.showFullAd(success -> finished[0] = !success);
        AdFullControl.HasAntivirusFinish.showFullAd(success -> finished[1] = !success);
        assertTrue(finished[0]);
        assertTrue(finished[1]);
    }

    /** Shows the ad, then adds a view the way the ad plugin does when an ad loads; true if it got the listener. */
    private static boolean adViewGetsListener() {
        Context context = FacebookSdk.getApplicationContext();
        FrameLayout container = new FrameLayout(context);
        boolean[] touched = new boolean[1];
        // The listener is handed over before any ad view exists; showAd must still reach a
        // NativeAdContainer that is added to the container afterwards.
        AdNativeControl.BoostScanIngNative.showAd(container, (v, e) -> touched[0] = true);
        NativeAdContainer ad = new NativeAdContainer(context);
        View adView = new View(context);
        ad.addView(adView);
        container.addView(ad);
        // MotionEvent.obtain(downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0, metaState 0) is
        // dispatched straight to the inner view.
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return touched[0];
    }

    @Test
    public void nativeAdViewsGetTheTouchListenerOnlyWhenOn() {
        config("BoostScanIngNativeSwtich", "0");
        assertFalse(adViewGetsListener());
        config("BoostScanIngNativeSwtich", "1");
        assertTrue(adViewGetsListener());
    }
}
