/*
 * Serves one facebook video and no images, and asks for a video right after init with nothing
 * ready. It expects host.finishes() to reach two entries and a tok_request_no_display event with
 * ad_type 1. host.showVideo then runs fb-vid through the ready case.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: showAds for a video. */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoTest {

    @Test
    public void noReadyVideoGivesFourAndAReadyOneFiveRewardAndClose() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, "", Host.entry("facebook", "fb-vid", 1)));
        Host host = new Host();
        host.init();
        host.awaitCall("onInitialized(false,0)", 15);
        host.box.showAds(1, AdvertisingBox.STYLE_VIDEO);
        Host.await("onAdsFinish(4)", 5, () -> host.finishes().size() == 2);
        assertEquals("1", Host.events("tok_request_no_display").get(0).getCallbackParameters().get("ad_type"));

        host.showVideo("fb-vid", () -> { }, 0, 4, 0, 5, 1, 3);
    }
}
