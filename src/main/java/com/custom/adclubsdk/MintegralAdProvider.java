/*
 * Adapts Mintegral's interstitial-video and reward-video handlers to the AdSlot contract for one
 * layer. initAd builds a handler for each enabled format and attaches a listener. Load, ready and
 * show calls go straight to that handler. The listener turns handler events into AdSlot's loaded,
 * failed and closed hooks, AdAnalytics events and, for the rewarded video,
 * AdvertisingBox.onAdClosed states. Unlike the Facebook provider, nothing here counts failures or
 * delays retries, and initAd must run before any load or show call.
 */
package com.custom.adclubsdk;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

final class MintegralAdProvider extends AdSlot {

    /**
     * Null until initAd creates it for an enabled format; isInterstitialReady relies on that null.
     */
    private MTGInterstitialVideoHandler interstitialHandler = null;
    private MTGRewardVideoHandler rewardedVideoHandler = null;

    MintegralAdProvider(final String type, final int layer) {
        provider = "Mintegral";
        layerId = layer;
        logTag = "keke-" + provider + "-" + type + "-layer-" + layerId;
        initialized = false;
    }


    @Override
    void initAd() {
        context = AdvertisingBox.getInstance().context;
        adSlot = this;
        Logger.log(logTag, "init");



        if (interstitialEnabled) {
            interstitialHandler = new MTGInterstitialVideoHandler(context, interstitialAdUnit);
            interstitialHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                // For the interstitial, onLoadSuccess is only logged and readiness is reported on
                // onVideoLoadSuccess. The rewarded listener below does the reverse.
                @Override
                public void onLoadSuccess(String s) {
                    Logger.log(logTag, "onLoadSuccess:" + s);
                }

                @Override
                public void onVideoLoadSuccess(String s) {
                    Logger.log(logTag, "onVideoLoadSuccess:" + s);
                    onInterstitialLoaded();
                }

                @Override
                public void onVideoLoadFail(String s) {
                    Logger.log(logTag, "onVideoLoadFail:" + s);
                    onInterstitialFailed();
                }

                @Override
                public void onAdShow() {
                    Logger.log(logTag, "onAdShow");
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }

                @Override
                public void onAdClose(boolean b) {
                    Logger.log(logTag, "onContentDismiss:" + b);
                    // Closing only calls the AdSlot hook; the interstitial sends no state to
                    // AdvertisingBox.
                    onInterstitialClosed();
                }

                // A failed show goes to the same hook as a failed load.
                @Override
                public void onShowFail(String s) {
                    Logger.log(logTag, "onShowFail:" + s);
                    onInterstitialFailed();
                }

                @Override
                public void onVideoAdClicked(String s) {
                    Logger.log(logTag, "onVideoAdClicked:" + s);
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }

                @Override
                public void onVideoComplete(String s) {
                    Logger.log(logTag, "onVideoComplete:" + s);
                }

                // Only the flag is logged, and nothing else uses either value.
                @Override
                public void onAdCloseWithIVReward(boolean b, int i) {
                    Logger.log(logTag, "onAdCloseWithIVReward:" + b);
                }

                @Override
                public void onEndcardShow(String s) {
                    Logger.log(logTag, "onEndcardShow:" + s);
                }
            });
        }

        if (rewardedEnabled) {
            rewardedVideoHandler = new MTGRewardVideoHandler(context, rewardedAdUnit);
            rewardedVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                // Here onVideoLoadSuccess is only logged, and onLoadSuccess signals that the
                // rewarded video is ready.
                @Override
                public void onVideoLoadSuccess(String s) {
                    Logger.log(logTag, "onVideoLoadSuccess:" + s);
                }

                @Override
                public void onLoadSuccess(String s) {
                    Logger.log(logTag, "onLoadSuccess:" + s);
                    onRewardedLoaded();
                }

                @Override
                public void onVideoLoadFail(String s) {
                    Logger.log(logTag, "onVideoLoadFail:" + s);
                    onRewardedFailed();
                }

                @Override
                public void onAdShow() {
                    Logger.log(logTag, "onAdShow:");
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }

                @Override
                public void onAdClose(boolean b, String s, float v) {
                    Logger.log(logTag, "onAdClose:" + b);
                    // STATE_CLOSED is sent on every close; a finished video has also sent
                    // STATE_SUCCEEDED from onVideoComplete.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                    onRewardedClosed();
                }

                @Override
                public void onShowFail(String s) {
                    Logger.log(logTag, "onShowFail:" + s);
                    // A show failure reports STATE_FAILED to AdvertisingBox before the AdSlot
                    // failure hook runs.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_FAILED, adSlot);
                    onRewardedFailed();
                }

                @Override
                public void onVideoAdClicked(String s) {
                    Logger.log(logTag, "onVideoAdClicked:" + s);
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }

                @Override
                public void onVideoComplete(String s) {
                    Logger.log(logTag, "onVideoComplete:" + s);
                    AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(), provider, rewardedAdUnit, adIds[1], rewardedPos);
                    // Reward tracking and STATE_SUCCEEDED fire when the video completes,
                    // regardless of the flag later passed to onAdClose.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED, adSlot);
                }

                @Override
                public void onEndcardShow(String s) {
                    Logger.log(logTag, "onEndcardShow:" + s);
                }

            });
        }

        initialized = true;
    }

    @Override
    void loadInterstitial() {
        if (!interstitialEnabled) {
            return;
        }
        // interstitialHandler exists only if initAd ran with interstitialEnabled true; the load
        // result arrives in the listener.
        interstitialHandler.load();
    }

    @Override
    boolean isInterstitialReady() {
        // A null handler covers both a disabled format and initAd not having run yet.
        if (interstitialHandler == null) {
            return false;
        }
        return interstitialHandler.isReady();
    }

    @Override
    void showInterstitial() {
        // There is no null or readiness check here; isInterstitialReady should have returned true.
        interstitialHandler.show();
    }

    @Override
    void loadRewarded() {
        if (!rewardedEnabled) {
            return;
        }
        rewardedVideoHandler.load();
    }

    @Override
    boolean isRewardedReady() {
        if (rewardedVideoHandler == null) {
            return false;
        }
        return rewardedVideoHandler.isReady();
    }

    @Override
    void showRewarded() {
        // Like showInterstitial, this has no readiness check; every show passes the fixed string
        // "1".
        rewardedVideoHandler.show("1");
    }
}
