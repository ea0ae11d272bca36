package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: Mintegral ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class MintegralTest {

    /**
     * Runs the shared Host flow for "Mintegral": a region-1 image and video entry. The video show
     * must finish with 0, 5, 1, 3 and then reload, and the interstitial must display and reload;
     * the fill runnables stay empty.
     */
    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("Mintegral", "mtg-img", 1), Host.entry("Mintegral", "mtg-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("mtg-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("mtg-img", () -> { });
    }
}
