/*
 * Points the library at a port with nothing listening and checks the fallback. It expects
 * onInitialized(false,0) within 40 s and one retry and one offline-mode event. Region 1 must have
 * "facebook" ads current for both types and an "AdWords" slot under the placeholder placement, and
 * then onLoaded must follow.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the offline fallback when no config server answers. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void afterThreePollsFacebookThenAdMobServeRegionOne() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once gives a port that was free and now has no
        // listener, so each strategy request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("adclubsdk.strategy.url", "http://127.0.0.1:" + closedPort + "/none");
        Host host = new Host();
        host.init();

        host.awaitCall("onInitialized(false,0)", 40);
        assertEquals(1, Host.events("tok_network_retry").size());
        assertEquals(1, Host.events("tok_offline_mode").size());
        assertEquals("facebook", host.box.currentImageAd(1).provider);
        assertEquals("facebook", host.box.currentVideoAd(1).provider);
        // Before this call the library's fallback must have built a slot under this placement, or
        // the next assertion fails on null.
        AdSlot admob = host.box.findAdByPlacement(1, "admob_native_video_pid-placeholder");
        assertEquals("AdWords", admob.provider);
        // The fallback "AdWords" slot must have interstitials enabled and sit at position 1 for
        // both interstitial and rewarded.
        assertTrue(admob.interstitialEnabled && admob.interstitialPos == 1 && admob.rewardedPos == 1);
        host.awaitCall("onLoaded()", 10);
    }
}
