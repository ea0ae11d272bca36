/*
 * Checks that forwarded lifecycle calls reach the Tapjoy and Chartboost test classes once each.
 * With close_timer_hour 0, the pause right after the shown video does not finish the game within
 * 2.5 s, but a pause after onResume does. onDestroy then leaves the loaded interstitial no longer
 * ready.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the host's lifecycle calls. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleReachesTheSdksAndThePausedGameClosesOnlyWithoutOurAd() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL.replace("\"close_timer_hour\":12", "\"close_timer_hour\":0"),
                Host.entry("facebook", "fb-img", 1), Host.entry("facebook", "fb-vid", 1)));
        Host host = new Host();
        host.init();
        host.box.onStart();
        host.box.onStop();
        host.box.onBackPressed();
        assertEquals(1, Tapjoy.activityStarts);
        assertEquals(1, Tapjoy.activityStops);
        assertEquals(1, Chartboost.backPresses);

        host.showVideo("fb-vid", () -> { }, 0, 5, 1, 3);
        host.box.onPause();
        long end = System.currentTimeMillis() + 2500;
        // A condition on the clock alone makes await just turn the looper for 2.5 s, so any close
        // timer has the chance to fire.
        Host.await("a while", 5, () -> System.currentTimeMillis() > end);
        assertFalse(host.activity.isFinishing());
        host.box.onResume();
        host.box.onPause();
        Host.await("the paused game to close", 5, () -> host.activity.isFinishing());

        AdSlot image = host.box.findAdByPlacement(2, "fb-img");
        assertTrue(image.isInterstitialReady());
        host.box.onDestroy();
        // The same slot object was ready just before, so onDestroy changes the slot in place.
        assertFalse(image.isInterstitialReady());
    }
}
