/*
 * Tests the image waterfall of a box that Host.withAds builds from two AdWords entries, aw-1 and
 * aw-2. Stepping past the last ad leaves the region with no current ad until a timed retry on the
 * main looper, and a showAds request can end that wait early only while blockWakeupEnabled is set.
 * The lookups by placement and by name must pick the right entry.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The waterfall's rules: past the last ad, the backoff, the wakeup, the lookups. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRulesTest {
    private static final String TWO_ADS = Host.entry("AdWords", "aw-1", 1) + "," + Host.entry("AdWords", "aw-2", 1);

    /**
     * Runs the private checkImageSlot(int) on region 1 through reflection.
     */
    private static void checkImageSlot(AdvertisingBox box) throws Exception {
        Method method = AdvertisingBox.class.getDeclaredMethod("checkImageSlot", int.class);
        method.setAccessible(true);
        method.invoke(box, 1);
    }

    /**
     * Moves the paused main looper's clock forward by millis, running every task posted to fall
     * due within that time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pastTheLastAdTheRegionBlocksAndRetriesAfterAGrowingWait() throws Exception {
        AdvertisingBox box = Host.withAds(TWO_ADS, "").box;
        // The expected wait grows each round, from 60000 to 66000 to 84000 ms. The region must
        // still be empty 1000 ms before the wait ends and hold aw-1 again 1000 ms after it, so
        // each retry is pinned to a 2-second window.
        for (long wait : new long[] {60000, 66000, 84000}) {
            checkImageSlot(box);
            box.advanceImageSlot(1);
            assertEquals("aw-2", box.currentImageAd(1).interstitialAdUnit);
            box.advanceImageSlot(1);
            assertNull(box.currentImageAd(1));
            idleFor(wait - 1000);
            assertNull(box.currentImageAd(1));
            idleFor(2000);
            assertEquals("aw-1", box.currentImageAd(1).interstitialAdUnit);
        }
    }

    @Test
    public void aShowRequestWakesABlockedRegionOnlyWhileWakeupIsEnabled() throws Exception {
        AdvertisingBox box = Host.withAds(TWO_ADS, "").box;
        checkImageSlot(box);
        box.advanceImageSlot(1);
        box.advanceImageSlot(1);
        Field wakeup = Host.field(AdvertisingBox.class, "blockWakeupEnabled");
        // With blockWakeupEnabled false, showAds must leave the blocked region empty; set back to
        // true, the same call must bring aw-1 back.
        wakeup.set(box, false);
        box.showAds(1, AdvertisingBox.STYLE_INTERSTITIAL);
        // idle() runs only tasks already due without moving the clock, so the timed retry cannot
        // refill the region here, only a wakeup posted by showAds.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(box.currentImageAd(1));

        wakeup.set(box, true);
        box.showAds(1, AdvertisingBox.STYLE_INTERSTITIAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("aw-1", box.currentImageAd(1).interstitialAdUnit);
    }

    @Test
    public void lookupsMatchThePlacementOfTheirTypeAndTheFirstAdOfAnyType() throws Exception {
        // The image list holds facebook p1 and the video list holds AdWords p1 and p2. Type 1 is
        // expected to search videos and type 2 images, so p1 gives AdWords for 1 and facebook for
        // 2, p2 is no image, and type 3 finds nothing.
        AdvertisingBox box = Host.withAds(Host.entry("facebook", "p1", 1), Host.entry("AdWords", "p1", 1) + "," + Host.entry("AdWords", "p2", 1)).box;
        assertEquals("AdWords", box.findAdByPlacement(1, "p1").provider);
        assertEquals("facebook", box.findAdByPlacement(2, "p1").provider);
        assertNull(box.findAdByPlacement(2, "p2"));
        assertNull(box.findAdByPlacement(3, "p1"));
        // findAdByName takes no type and must give the first match, here the facebook image for
        // p1.
        assertEquals("facebook", box.findAdByName("p1").provider);
        assertNotNull(box.findAdByName("p2"));
        assertNull(box.findAdByName("p3"));
    }
}
