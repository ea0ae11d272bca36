/*
 * Adapts Unity Ads to the AdSlot contract through UnityAds' static calls on the ids in
 * interstitialAdUnit and rewardedAdUnit. Nothing is requested here: initAd and the load methods
 * only log. Readiness comes from UnityAds.isReady, and the show methods call UnityAds.show. The
 * loaded and failed hooks are overridden to store fixed values in interstitialState and
 * rewardedState.
 */
package com.custom.adclubsdk;

import com.unity3d.ads.UnityAds;

final class UnityAdsProvider extends AdSlot {


    UnityAdsProvider(final String type, final int layer) {
        provider = "Unity_Ads";
        layerId = layer;
        logTag = "keke-" + provider + "-" + type + "-layer-" + layerId;

        // The activity is read once, when the provider is built, and is reused by both show
        // methods; initialized is true from the start.
        activity = AdvertisingBox.getInstance().activity;
        initialized = true;
    }

    @Override
    void initAd() {
        Logger.log(logTag, "init");
    }

//Interstitial
    @Override
    void loadInterstitial() {
        if (!interstitialEnabled) {
            return;
        }
        Logger.log(logTag, "loadInterstitial");
    }

    @Override
    void onInterstitialLoaded() {
        interstitialState.set(1);
    }

    @Override
    void onInterstitialFailed() {
        interstitialState.set(3);
    }

    @Override
    boolean isInterstitialReady() {
        return UnityAds.isReady(interstitialAdUnit);
    }

    @Override
    void showInterstitial() {
        Logger.log(logTag, "showUnityAdsInterstitial");
        UnityAds.show(activity, interstitialAdUnit);
    }

//Rewarded
    @Override
    void loadRewarded() {
        if (!rewardedEnabled) {
            return;
        }
        Logger.log(logTag, "loadVideo");
    }

    @Override
    void onRewardedLoaded() {
        rewardedState.set(1);
    }

    @Override
    void onRewardedFailed() {
        rewardedState.set(3);
    }

    @Override
    boolean isRewardedReady() {
        return UnityAds.isReady(rewardedAdUnit);
    }

    @Override
    void showRewarded() {
        Logger.log(logTag, "showUnityAds");
        UnityAds.show(activity, rewardedAdUnit);
    }

}
