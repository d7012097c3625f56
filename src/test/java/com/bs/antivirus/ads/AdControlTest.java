package com.bs.antivirus.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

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
        assertEquals(0xffffff, AdFullControl.EnterFullAd.getAdNetworkType("enterFullSwitch"));
        config("enterFullSwitch", "0");
        assertFalse(AdFullControl.EnterFullAd.isAdSwitch());
        config("enterFullSwitch", "zz");
        assertEquals(0xffff, AdFullControl.EnterFullAd.getAdNetworkType("enterFullSwitch"));
        assertTrue(AdFullControl.EnterFullAd.isAdSwitch());
        assertFalse(AdFullControl.EnterFullAd.isAdSwitchOn(""));
    }

    @Test
    public void loadedChecksDifferWhenSwitchedOff() {
        config("JunkCleanIngNativeSwitch", "0");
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
        AdFullControl.BoostAnimFinish.showFullAd(success -> finished[0] = !success);
        AdFullControl.HasAntivirusFinish.showFullAd(success -> finished[1] = !success);
        assertTrue(finished[0]);
        assertTrue(finished[1]);
    }

    @Test
    public void nativeAdShowsIntoItsContainerOnlyWhenOn() {
        FrameLayout container = new FrameLayout(FacebookSdk.getApplicationContext());
        config("BoostScanIngNativeSwtich", "0");
        AdNativeControl.BoostScanIngNative.showAd(container, null);
        assertEquals(0, container.getChildCount());
        config("BoostScanIngNativeSwtich", "1");
        AdNativeControl.BoostScanIngNative.showAd(container, (v, e) -> true);
        assertEquals(0, container.getChildCount());
    }
}
