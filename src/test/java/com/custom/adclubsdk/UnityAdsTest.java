/*
 * Serves one Unity_Ads image entry and one Unity_Ads video entry and passes them to host.showVideo
 * and host.showInterstitial. Each call is handed a step that calls UnityAds.serverReady for its
 * own placement.
 */
package com.custom.adclubsdk;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: Unity_Ads ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("Unity_Ads", "unity-img", 1), Host.entry("Unity_Ads", "unity-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("unity-vid", () -> UnityAds.serverReady("unity-vid"), 0, 5, 1);
        host.showInterstitial("unity-img", () -> UnityAds.serverReady("unity-img"));
    }
}
