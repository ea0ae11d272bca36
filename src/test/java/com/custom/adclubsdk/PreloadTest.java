/*
 * Serves a strategy whose image list is a facebook entry with an empty placement and then an
 * AdWords one, and whose video list is Unity_Ads and then facebook. It expects region 1's image to
 * settle on AdWords, and the video region to block once with no current ad. A video showAds must
 * then make the region try again and block a second time.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the preloading waterfall. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void failedAndTimedOutAdsGiveWayAndAShowWakesABlockedRegion() throws Exception {
        String image = Host.entry("facebook", "", 1) + "," + Host.entry("AdWords", "aw-img", 1);
        // Every 15000 in the two video entries is rewritten to 1000 before the strategy is served.
        String video = (Host.entry("Unity_Ads", "unity-vid", 1) + "," + Host.entry("facebook", "", 1)).replace("15000", "1000");
        Host.serve(Host.strategy(Host.GLOBAL, image, video));
        Host host = new Host();
        host.init();

        host.awaitReady(2, "aw-img", () -> { });
        assertEquals("AdWords", host.box.currentImageAd(1).provider);
        Host.await("the video region to block", 15, () -> Host.events("tok_block_all_fail").size() == 1);
        assertNull(host.box.currentVideoAd(1));

        host.box.showAds(1, AdvertisingBox.STYLE_VIDEO);
        Host.await("the woken region to block again", 15, () -> Host.events("tok_block_all_fail").size() == 2);
        assertEquals("2", Host.events("tok_block_all_fail").get(1).getCallbackParameters().get("fail_times"));
        // Two blocks must still report onLoaded() only once in all.
        assertEquals(1, Collections.frequency(host.calls, "onLoaded()"));
    }
}
