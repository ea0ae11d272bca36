/*
 * Runs the shared Host flow for "AdWords": a region-1 image and video entry, then init. The video
 * show must give onAdsFinish 0, 5, 1, 3, and then the interstitial is shown. The empty fill
 * lambdas add no step before the load waits.
 */
package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: AdWords ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class AdWordsTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("AdWords", "aw-img", 1), Host.entry("AdWords", "aw-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("aw-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("aw-img", () -> { });
    }
}
