/*
 * Runs the shared Host flow for "applovin", then two cases of its own. A watched share of 40 makes
 * the next video finish with 0, 5, 3 and no second reward event. The loaded slot's rewardedAd is
 * then swapped for a freshly created object, so showAds answers 0 and then 4.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: applovin ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, Host.entry("applovin", "al-img", 1), Host.entry("applovin", "al-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("al-vid", () -> { }, 0, 5, 1, 3);
        host.showInterstitial("al-img", () -> { });

        // A skipped video closes without a reward.
        AppLovinIncentivizedInterstitial.watchedPercent = 40.0;
        host.box.showAds(1, AdvertisingBox.STYLE_VIDEO);
        // finishes() keeps every code since init, so 7 means the four of the first show plus three
        // new ones, without the 1 the first show had.
        Host.await("the skipped video to close", 10, () -> host.finishes().size() >= 7);
        assertEquals(Arrays.asList(0, 5, 1, 3, 0, 5, 3), host.finishes());
        assertEquals(1, Host.events("tok_ad_reward", "al-vid").size());

        // A slot that says loaded over an object with no ad is not shown.
        Host.await("al-vid to load again", 15, () -> Host.fills("al-vid") == 3);
        Host.field(AppLovinAdLayer.class, "rewardedAd").set(host.box.findAdByPlacement(1, "al-vid"),
                AppLovinIncentivizedInterstitial.create("al-vid", AppLovinSdk.getInstance(host.activity)));
        host.box.showAds(1, AdvertisingBox.STYLE_VIDEO);
        Host.await("onAdsFinish 0 and another", 10, () -> host.finishes().size() >= 9);
        // Only the two new codes are compared; GameActivity reads 4 as no ad ready.
        assertEquals(Arrays.asList(0, 4), host.finishes().subList(7, 9));
    }
}
