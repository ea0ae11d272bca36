/*
 * Serves one TapJoy image entry and one TapJoy video entry, runs init, and then passes tj-vid to
 * host.showVideo and tj-img to host.showInterstitial, each with an empty step.
 */
package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: TapJoy ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class TapjoyTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("TapJoy", "tj-img", 1), Host.entry("TapJoy", "tj-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("tj-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("tj-img", () -> { });
    }
}
