/*
 * Raises the image region count to two and serves an AdWords image at position 1 and a facebook
 * one at position 2. It then waits until both are ready and checks that only the position-1
 * interstitial stands in for a video.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: showReplaceAds puts a region-1 interstitial in place of a video. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceTest {

    @Test
    public void onlyAReadyRegionOneInterstitialReplaces() throws Exception {
        String image = Host.entry("facebook", "fb-img", 2) + "," + Host.entry("AdWords", "aw-img", 1);
        Host.serve(Host.strategy(Host.GLOBAL.replace("\"region_num\":1", "\"region_num\":2"), image, ""));
        Host host = new Host();
        host.init();
        host.awaitReady(2, "fb-img", () -> { });
        host.awaitReady(2, "aw-img", () -> { });

        // Two calls in a row: the first must answer true, log one tok_ad_display for aw-img and
        // log a tok_video_to_image with ad_display_id 3. The second must answer false, and fb-img
        // is never displayed.
        host.box.showReplaceAds(3);
        host.box.showReplaceAds(3);
        host.awaitCall("onReplaceAds(false)", 5);
        assertEquals(Arrays.asList("onReplaceAds(true)", "onReplaceAds(false)"), host.calls.subList(host.calls.size() - 2, host.calls.size()));
        assertEquals(1, Host.events("tok_ad_display", "aw-img").size());
        assertEquals(0, Host.events("tok_ad_display", "fb-img").size());
        assertEquals("3", Host.events("tok_video_to_image", "aw-img").get(0).getCallbackParameters().get("ad_display_id"));
    }
}
