package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: applovin ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("applovin", "al-img", 1), Host.entry("applovin", "al-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("al-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("al-img", () -> { });
    }
}
