/*
 * Adapts Tapjoy placements to the AdSlot contract for one layer. initAd hands AdvertisingBox's
 * activity to Tapjoy and fetches a placement with a listener for each enabled format. The rewarded
 * placement also gets a video listener for playback errors and completion. Load calls request
 * content only while Tapjoy is connected. Listeners turn request, content and video events into
 * AdSlot hooks, AdAnalytics events and, for the rewarded placement, AdvertisingBox.onAdClosed
 * states. initAd has to run before loading or showing.
 */
package com.custom.adclubsdk;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

final class TapjoyAdProvider extends AdSlot {

    /**
     * Set by initAd when its format is enabled and null otherwise; the ready checks treat null as
     * not ready.
     */
    TJPlacement interstitialPlacement = null;
    TJPlacement rewardedPlacement = null;

    TapjoyAdProvider(final String type, final int layer) {
        provider = "TapJoy";
        layerId = layer;
        logTag = "keke-" + provider + "-" + type + "-layer-" + layerId;
        initialized = false;
    }


    @Override
    void initAd() {
        context = AdvertisingBox.getInstance().context;
        activity = AdvertisingBox.getInstance().activity;
        adSlot = this;

        Logger.log(logTag, "init");

        // The activity from AdvertisingBox is registered with Tapjoy before any placement is
        // created.
        Tapjoy.setActivity(activity);

        if (interstitialEnabled) {
            interstitialPlacement = Tapjoy.getPlacement(interstitialAdUnit, new TJPlacementListener() {
                // Left empty because readiness is taken from onContentReady instead.
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {

                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    Logger.log(logTag, "onRequestFailure:" + tjPlacement.getName());
                    // Only the placement name is logged; the TJError details are not passed on.
                    onInterstitialFailed();
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onContentReady:" + tjPlacement.getName());
                    onInterstitialLoaded();
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onContentShow:" + tjPlacement.getName());
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onContentDismiss:" + tjPlacement.getName());
                    // Dismissal calls only the AdSlot hook; the interstitial sends no state to
                    // AdvertisingBox.
                    onInterstitialClosed();
                }

                // Purchase and reward requests are ignored for the interstitial placement.
                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

                }

                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

                }

                @Override
                public void onClick(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onClick:" + tjPlacement.getName());
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }
            });
        }

        if (rewardedEnabled) {
            rewardedPlacement = Tapjoy.getPlacement(rewardedAdUnit, new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onRequestSuccess:" + tjPlacement.getName());
                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    Logger.log(logTag, "onRequestFailure:" + tjPlacement.getName());
                    onRewardedFailed();
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onContentReady:" + tjPlacement.getName());
                    onRewardedLoaded();
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onContentShow:" + tjPlacement.getName());
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onContentDismiss:" + tjPlacement.getName());
                    // STATE_CLOSED is sent on every dismissal; a completed video also sends
                    // STATE_SUCCEEDED from the video listener below.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                    onRewardedClosed();
                }

                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                    Logger.log(logTag, "onPurchaseRequest:" + tjPlacement.getName());
                }

                // Only logged; the reward is reported from onVideoComplete instead.
                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String reward, int i) {
                    Logger.log(logTag, "onRewardRequest:" + tjPlacement.getName());
                }

                @Override
                public void onClick(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onClick:" + tjPlacement.getName());
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }
            });
            // Playback events come through this separate listener, so playback failure and
            // completion of the rewarded video are handled here.
            rewardedPlacement.setVideoListener(new TJPlacementVideoListener() {
                @Override
                public void onVideoStart(TJPlacement tjPlacement) {

                }

                @Override
                public void onVideoError(TJPlacement tjPlacement, String s) {
                    Logger.log(logTag, "onVideoError:" + tjPlacement.getName());
                    // A playback error reports STATE_FAILED before the AdSlot failure hook runs.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_FAILED, adSlot);
                    onRewardedFailed();
                }

                @Override
                public void onVideoComplete(TJPlacement tjPlacement) {
                    Logger.log(logTag, "onVideoComplete:" + tjPlacement.getName());
                    AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(), provider, rewardedAdUnit, adIds[1], rewardedPos);
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED, adSlot);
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
        // When Tapjoy is not connected, the call returns without a request and no listener
        // callback follows, so neither the loaded nor the failed hook runs for this attempt.
        if (Tapjoy.isConnected()) {
            interstitialPlacement.requestContent();
        }
    }

    @Override
    boolean isInterstitialReady() {

        if (interstitialPlacement == null) {
            return false;
        }

        // Content that is available but not yet ready still gives false.
        if (interstitialPlacement.isContentAvailable()) {
            return interstitialPlacement.isContentReady();
        }

        return false;
    }

    @Override
    void showInterstitial() {
        // There is no null or readiness check here; isInterstitialReady should have returned true.
        interstitialPlacement.showContent();
    }

    @Override
    void loadRewarded() {
        if (!rewardedEnabled) {
            return;
        }
        // As with the interstitial, nothing is requested and no callback follows while Tapjoy is
        // disconnected.
        if (Tapjoy.isConnected())
            rewardedPlacement.requestContent();
    }

    @Override
    boolean isRewardedReady() {
        if (rewardedPlacement == null) {
            return false;
        }
        if (rewardedPlacement.isContentAvailable()) {
            return rewardedPlacement.isContentReady();
        }
        return false;
    }

    @Override
    void showRewarded() {
        rewardedPlacement.showContent();
    }
}
