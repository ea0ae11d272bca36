/*
 * Serves two image regions, with an AdWords ad at position 1 and a facebook ad at position 2, and
 * waits for the AdWords one. It then passes fb-img to host.showInterstitial and checks that aw-img
 * logged no tok_ad_display along with it.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: showAds for an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class ShowInterstitialTest {

    @Test
    public void theFirstReadyInListOrderShowsAndLoadsAgain() throws Exception {
        String image = Host.entry("facebook", "fb-img", 2) + "," + Host.entry("AdWords", "aw-img", 1);
        Host.serve(Host.strategy(Host.GLOBAL.replace("\"region_num\":1", "\"region_num\":2"), image, ""));
        Host host = new Host();
        host.init();
        host.awaitReady(2, "aw-img", () -> { });

        host.showInterstitial("fb-img", () -> { });
        assertEquals(0, Host.events("tok_ad_display", "aw-img").size());
    }
}
