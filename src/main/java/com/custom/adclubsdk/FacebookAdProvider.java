/*
 * Wraps one Audience Network interstitial and one rewarded video for a single layer, using fields
 * and hooks inherited from AdSlot. initAd creates the SDK object for each enabled format and
 * attaches a listener. loadInterstitial and loadRewarded start requests, and the outcome arrives
 * in those listeners. The listeners pass it to AdSlot's loaded, failed and closed hooks, to
 * AdAnalytics and, for the rewarded video, to AdvertisingBox.onAdClosed. Load errors also update
 * per-format fail counters and move nextLoadTime forward. initAd has to run before any load call,
 * and the ready check should return true before the matching show method runs.
 */
package com.custom.adclubsdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Audience Network slot for one ad type and layer. In the fail-count arrays and in nextLoadTime,
 * index 0 belongs to the interstitial and index 1 to the rewarded video.
 */
final class FacebookAdProvider extends AdSlot {
    /**
     * Created by initAd only when interstitialEnabled is true; otherwise it stays null, which
     * isInterstitialReady reports as not ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created by initAd only when rewardedEnabled is true, and set back to null by onDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * A load error of either format increments both arrays at that format's index. A successful
     * load of that format resets only interstitialFailCounts, so rewardedFailCounts keeps a
     * running total. Example: two no-fills and then a fill on the interstitial take
     * interstitialFailCounts[0] through 1, 2, 0 and rewardedFailCounts[0] through 1, 2, 2.
     */
    private int[] interstitialFailCounts = new int[2];
    private int[] rewardedFailCounts = new int[2];
    /**
     * Wait after a no-fill error: 1000 * 30 = 30,000 ms, compared with the fixed 1,800,000 ms (30
     * minutes) used for a load-too-frequently error.
     */
    private long retryDelayMillis = 1000 * 30;

    /**
     * type only feeds the log tag, e.g. "Video" on layer 2 gives "keke-facebook-Video-layer-2".
     */
    FacebookAdProvider(final String type, final int layer) {
        provider = "facebook";
        layerId = layer;
        logTag = "keke-" + provider + "-" + type + "-layer-" + layerId;
        // Stays false until initAd has attached listeners to every enabled format.
        initialized = false;
    }


    //初始化Facebook广告
    @Override
    void initAd() {
        // The context is read from the AdvertisingBox singleton at init time, so AdvertisingBox
        // must hold one before initAd runs; both SDK constructors below take it.
        context = AdvertisingBox.getInstance().context;
        // The rewarded listener hands adSlot, which is this provider, to
        // AdvertisingBox.onAdClosed.
        adSlot = this;
        Logger.log(logTag, "init");

        if (interstitialEnabled) {
            // Instantiate an InterstitialAd object.
            interstitialAd = new InterstitialAd(context, interstitialAdUnit);

            // Set listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Logger.log(logTag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Logger.log(logTag, "Interstitial ad dismissed.");
                    // Dismissal only calls the AdSlot hook; unlike the rewarded video, the
                    // interstitial sends no state to AdvertisingBox.onAdClosed.
                    onInterstitialClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.log(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    onInterstitialFailed();
                    // Index 0 is the interstitial. The values after these increments are what the
                    // analytics calls below receive, so the first failure reports 1 and 1.
                    interstitialFailCounts[0]++;
                    rewardedFailCounts[0]++;
                    // Ad error callback
                    if (adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
                        // For load-too-frequently and no-fill, the last argument is 1; the else
                        // branch passes 0. Here nextLoadTime[0] moves to now plus 1,800,000 ms.
                        AdAnalytics.getInstance().trackFbNoFillAnalysis(2, interstitialPos, adIds[0], interstitialAdUnit, interstitialFailCounts[0], rewardedFailCounts[0], adError.getErrorCode(), 1);
                        AdAnalytics.getInstance().trackFbLoadTooFrequently(2, interstitialPos, adIds[0], interstitialAdUnit, 1);
                        // back off for 30 minutes
                        nextLoadTime[0] = System.currentTimeMillis() + 1800000L;
                    } else if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                        AdAnalytics.getInstance().trackFbNoFillAnalysis(2, interstitialPos, adIds[0], interstitialAdUnit, interstitialFailCounts[0], rewardedFailCounts[0], adError.getErrorCode(), 1);
                        AdAnalytics.getInstance().trackFbLoadNoFill(2, interstitialPos, adIds[0], interstitialAdUnit, 1);
                        // A no-fill at time T sets nextLoadTime[0] to T + 30,000 ms.
                        nextLoadTime[0] = System.currentTimeMillis() + retryDelayMillis;
                    } else {
                        // Any other error code is only reported, and nextLoadTime[0] keeps
                        // whatever value it had.
                        AdAnalytics.getInstance().trackFbNoFillAnalysis(2, interstitialPos, adIds[0], interstitialAdUnit, interstitialFailCounts[0], rewardedFailCounts[0], adError.getErrorCode(), 0);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Logger.log(logTag, "Interstitial ad is loaded and ready to be displayed!");
                    onInterstitialLoaded();
                    // Only the interstitial counter at index 0 is reset; rewardedFailCounts[0]
                    // keeps its total.
                    interstitialFailCounts[0] = 0;
                    AdAnalytics.getInstance().trackFbLoadCounter(2, interstitialPos, adIds[0], interstitialAdUnit);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Logger.log(logTag, "Interstitial ad clicked!");
                    // Every AdAnalytics call in this class passes 2 for the interstitial and 1 for
                    // the rewarded video.
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Logger.log(logTag, "Interstitial ad impression logged!");
                    // Displays are counted when the SDK logs an impression, not when
                    // showInterstitial is called.
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }
            };

            interstitialAd.setAdListener(interstitialAdListener);
        }

        if (rewardedEnabled) {

            // Instantiate a RewardedVideoAd object.
            rewardedVideoAd = new RewardedVideoAd(context, rewardedAdUnit);

            RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Rewarded video ad failed to load
                    Logger.log(logTag, "Rewarded video ad failed to load: " + error.getErrorMessage());
                    // Same handling as the interstitial error path, but at index 1 and with
                    // nextLoadTime[1].
                    onRewardedFailed();
                    interstitialFailCounts[1]++;
                    rewardedFailCounts[1]++;
                    if (error.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
                        AdAnalytics.getInstance().trackFbNoFillAnalysis(1, rewardedPos, adIds[1], rewardedAdUnit, interstitialFailCounts[1], rewardedFailCounts[1], error.getErrorCode(), 1);
                        AdAnalytics.getInstance().trackFbLoadTooFrequently(1, rewardedPos, adIds[1], rewardedAdUnit, 1);
                        // back off for 30 minutes
                        nextLoadTime[1] = System.currentTimeMillis() + 1800000L;
                    } else if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                        AdAnalytics.getInstance().trackFbNoFillAnalysis(1, rewardedPos, adIds[1], rewardedAdUnit, interstitialFailCounts[1], rewardedFailCounts[1], error.getErrorCode(), 1);
                        AdAnalytics.getInstance().trackFbLoadNoFill(1, rewardedPos, adIds[1], rewardedAdUnit, 1);
                        nextLoadTime[1] = System.currentTimeMillis() + retryDelayMillis;
                    } else {
                        AdAnalytics.getInstance().trackFbNoFillAnalysis(1, rewardedPos, adIds[1], rewardedAdUnit, interstitialFailCounts[1], rewardedFailCounts[1], error.getErrorCode(), 0);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video ad is loaded and ready to be displayed
                    Logger.log(logTag, "Rewarded video ad is loaded and ready to be displayed!");
                    onRewardedLoaded();
                    // Resets only interstitialFailCounts[1], the count of rewarded failures since
                    // the last fill.
                    interstitialFailCounts[1] = 0;
                    AdAnalytics.getInstance().trackFbLoadCounter(1, rewardedPos, adIds[1], rewardedAdUnit);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded video ad clicked callback
                    Logger.log(logTag, "Rewarded video ad clicked!");
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded video ad impression logged callback
                    Logger.log(logTag, "Rewarded video ad impression logged!");
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // Rewarded Video view complete
                    Logger.log(logTag, "Rewarded video completed!");
                    AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(), provider, rewardedAdUnit, adIds[1], rewardedPos);
                    // Completion reports STATE_SUCCEEDED, and closing the video reports
                    // STATE_CLOSED as well, so AdvertisingBox can receive both for one watched
                    // video.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED, adSlot);
                }

                @Override
                public void onRewardedVideoClosed() {
                    // The Rewarded Video ad was closed
                    Logger.log(logTag, "Rewarded video ad closed!");
                    // Sent on every close, whether or not the video was watched to the end.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                    onRewardedClosed();
                }
            };

            rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        }

        initialized = true;
    }


    @Override
    void onDestroy() {
        // Only the rewarded reference is cleared. After this, isRewardedReady returns false
        // through its null check.
        if (rewardedEnabled) {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
            }
        }

        if (interstitialEnabled) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }
    }

    //
    // Rewarded Video Code is here
    // Callback defined in initAd() -> rewardedVideoAdListener
    //

    @Override
    void loadRewarded() {
        // rewardedVideoAd exists only after initAd ran with rewardedEnabled true, so initAd must
        // come first.
        if (!rewardedEnabled) {
            return;
        }

        Logger.log(logTag, "loadRewardedVideo");

        // The result arrives later in rewardedVideoAdListener, through onAdLoaded or onError.
        rewardedVideoAd.loadAd();
    }

    @Override
    boolean isRewardedReady() {
        if (rewardedVideoAd == null) {
            return false;
        }

        // Check if rewardedVideoAd has loaded a rewardedAd
        if (rewardedVideoAd.isAdLoaded()) {
            // An ad that loaded but has since been marked invalidated by the SDK counts as not
            // ready.
            return !rewardedVideoAd.isAdInvalidated();
        } else {
            return false;
        }
    }


    @Override
    void showRewarded() {
        Logger.log(logTag, "playRewardedVideo");
        // There is no null or readiness check here; isRewardedReady is expected to have returned
        // true.
        rewardedVideoAd.show();
    }

    //
    // Interstitial Code is here
    // Callback defined in initAd() -> interstitialAdListener
    //

    @Override
    void loadInterstitial() {
        if (!interstitialEnabled) {
            return;
        }
        Logger.log(logTag, "loadInterstitial");
        // The result arrives later in interstitialAdListener, through onAdLoaded or onError.
        interstitialAd.loadAd();
    }

    @Override
    boolean isInterstitialReady() {
        if (interstitialAd == null) {
            return false;
        }

        // Check if interstitialAd has loaded a interstitialAd
        if (interstitialAd.isAdLoaded()) {
            return !interstitialAd.isAdInvalidated();
        } else {
            return false;
        }
    }

    @Override
    void showInterstitial() {
        Logger.log(logTag, "showFBInterstitialAd");
        // There is no null or readiness check here; isInterstitialReady is expected to have
        // returned true.
        interstitialAd.show();
    }

}
