/*
 * Tests a slot's load rules directly on AdSlot fields. The slots come from Host.withAds, so no
 * slot loop runs and each step is driven by hand: a request, then one idle() to deliver its
 * result. Index 0 of the per-slot arrays is read for interstitial loads and index 1 for rewarded
 * ones. resetAt is private and is read and written through reflection.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The rules a slot's loads rest on: cooldown, daily limit and reset, Facebook's back-offs. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotRulesTest {

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static long resetAt(AdSlot ad) throws Exception {
        return Host.field(AdSlot.class, "resetAt").getLong(ad);
    }

    @Test
    public void thirdFailureStartsTheCooldownAndRequestsAreSkippedUntilItEnds() throws Exception {
        AdvertisingBox box = Host.withAds(Host.entry("AdWords", "", 1) + "," + Host.entry("AdWords", "aw-2", 1), "").box;
        AdSlot ad = box.currentImageAd(1);
        // max_failure is 3 in Host.entry, so these three failed requests reach the limit, as
        // loadCount 0 and dailyFailCount 3 confirm.
        for (int i = 0; i < 3; i++) {
            ad.requestInterstitial();
            idle();
            box.resetImageSlot(1);
        }
        long cooldownEnd = ad.nextLoadTime[0];
        // sleep_time is 60000 in Host.entry, so the cooldown ends nearly a minute ahead; the 55 s
        // bound leaves room for the time the loop took.
        assertTrue(cooldownEnd > System.currentTimeMillis() + 55000);
        assertEquals(0, ad.loadCount[0]);
        assertEquals(3, ad.dailyFailCount[0]);

        // During the cooldown the request changes nothing in the slot: its state is 3 and its end
        // time and fail count stay put, while region 1's current image ad is now the second entry,
        // aw-2.
        ad.requestInterstitial();
        assertEquals(3, ad.interstitialState.get());
        assertEquals("aw-2", box.currentImageAd(1).interstitialAdUnit);
        assertEquals(cooldownEnd, ad.nextLoadTime[0]);
        assertEquals(3, ad.dailyFailCount[0]);
    }

    @Test
    public void dailyLimitBlocksLoadsUntilTheResetAtProviderMidnight() throws Exception {
        AdvertisingBox box = Host.withAds(Host.entry("facebook", "fb-img", 1) + "," + Host.entry("AdWords", "aw-img", 1), "").box;
        AdSlot facebook = box.findAdByPlacement(2, "fb-img");
        AdSlot adwords = box.findAdByPlacement(2, "aw-img");
        facebook.dailyFailLimit[0] = 1;
        facebook.requestInterstitial();
        adwords.requestInterstitial();
        idle();
        long now = System.currentTimeMillis();
        long day = 24 * 60 * 60 * 1000L;
        // The "facebook" day ends at midnight GMT-8. If now is 10:00 UTC, now plus the -8 h raw
        // offset is 02:00 into that day, so 22 h remain. The "AdWords" day ends at UTC midnight.
        // Both checks allow 1 s.
        assertEquals(day - (now + TimeZone.getTimeZone("GMT-8:00").getRawOffset()) % day, resetAt(facebook) - now, 1000);
        assertEquals(day - now % day, resetAt(adwords) - now, 1000);

        // With the daily limit set to 1 above, this count reaches it, so the next request is
        // refused with state 3.
        facebook.advanceInterstitialCounters();
        facebook.requestInterstitial();
        assertEquals(3, facebook.interstitialState.get());

        // Moving resetAt into the past makes the next request load again with state 2, zero the
        // daily count and set resetAt a full day from now.
        Host.field(AdSlot.class, "resetAt").setLong(facebook, now - 1);
        facebook.requestInterstitial();
        assertEquals(2, facebook.interstitialState.get());
        assertEquals(0, facebook.dailyFailCount[0]);
        assertEquals(now + day, resetAt(facebook), 1000);
    }

    @Test
    public void facebookBacksOffThirtyMinutesWhenTooFrequentAndThirtySecondsOnNoFill() throws Exception {
        AdvertisingBox box = Host.withAds(Host.entry("facebook", "fb-img", 1), Host.entry("facebook", "", 1)).box;
        AdSlot image = box.findAdByPlacement(2, "fb-img");
        image.initAd();
        image.loadInterstitial();
        image.loadInterstitial();
        idle();
        // Two loads in a row on one "facebook" image slot give the too-frequent back-off of
        // 1800000 ms, which is 30 minutes.
        assertEquals(1800000L, image.nextLoadTime[0] - System.currentTimeMillis(), 1000);

        AdSlot video = box.findAdByPlacement(1, "");
        video.requestRewarded();
        idle();
        // The video entry's empty placement id gives the no-fill back-off: 30000 ms before the
        // next try, with the state left at 3.
        assertEquals(30000L, video.nextLoadTime[1] - System.currentTimeMillis(), 1000);
        assertEquals(3, video.rewardedState.get());
    }
}
