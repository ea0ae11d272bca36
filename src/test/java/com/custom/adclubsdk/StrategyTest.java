/*
 * Starts a StrategyServer from the strategies properties file, reads back the port it is on and
 * points the adclubsdk.strategy.url system property at it. It then checks that init reports
 * onInitialized(true,7) and fills each region with the providers, placements and ids the file
 * lists.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;

import configserver.StrategyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the per-country strategy from the stand-in config server. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

    @Test
    public void initBuildsTheAdsTheStrategyListsInTheirRegions() throws Exception {
        int port = StrategyServer.start(0, "stubs/configserver/strategies.properties").getAddress().getPort();
        System.setProperty("adclubsdk.strategy.url", "http://127.0.0.1:" + port + StrategyServer.PATH);
        Host host = new Host();
        host.init();

        host.awaitCall("onInitialized(true,7)", 15);
        // Region 2's video is polled for after onInitialized, since the checks below need it
        // present.
        Host.await("region 2's first video", 10, () -> host.box.currentVideoAd(2) != null);
        assertEquals("facebook", host.box.currentImageAd(1).provider);
        assertEquals("applovin", host.box.currentImageAd(2).provider);
        assertEquals("applovin", host.box.currentVideoAd(2).provider);
        assertEquals("vungle-vid-6", host.box.findAdByPlacement(1, "vungle-vid-6").rewardedAdUnit);
        AdSlot mintegral = host.box.findAdByPlacement(2, "mintegral-img-7");
        assertEquals(2, mintegral.interstitialPos);
        assertEquals(7, mintegral.adIds[0]);
    }
}
