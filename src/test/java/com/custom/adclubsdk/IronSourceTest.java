/*
 * Runs the shared Host flow for "ironsource": one image and one video entry in region 1. The video
 * show must finish with 0, 5, 1, 3 and then reload, and the interstitial must display and reload,
 * with no fill step needed.
 */
package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: ironsource ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("ironsource", "is-img", 1), Host.entry("ironsource", "is-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("is-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("is-img", () -> { });
    }
}
