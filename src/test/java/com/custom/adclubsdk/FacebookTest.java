package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: facebook ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * Runs the shared Host flow for "facebook": a region-1 image and video entry. The video show
     * must finish with 0, 5, 1, 3 and then reload, and the interstitial must display and reload;
     * the fill lambdas do nothing.
     */
    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("facebook", "fb-img", 1), Host.entry("facebook", "fb-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("fb-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("fb-img", () -> { });
    }
}
