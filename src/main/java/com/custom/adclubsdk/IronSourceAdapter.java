package com.custom.adclubsdk;

import com.ironsource.c.x;

/**
 * Each call is forwarded to x with the matching unit ID. Results come back through the listeners
 * in IronSourceInitializer, matched by placement.
 */
final class IronSourceAdapter extends AdSlot {

    IronSourceAdapter(String placementName,int order) {
        provider = "ironsource";
        layerId = order;
        logTag = "keke-"+provider+"-"+placementName+"-layer-"+layerId;
        initialized = false;
    }

    @Override
    void initAd() {
        Logger.log(logTag,"init:"+provider);
        context = AdvertisingBox.getInstance().context;
        initialized = true;
    }

    @Override
    void loadInterstitial() {
        // Only the load methods check the enabled flags. Readiness checks and show calls are
        // forwarded regardless.
        if (!interstitialEnabled) {
            return;
        }
        Logger.log(logTag,"loadInterstitial");
        x.d(interstitialAdUnit);
    }

    @Override
    boolean isInterstitialReady() {
        return x.f(interstitialAdUnit);
    }

    @Override
    void showInterstitial() {
        Logger.log(logTag,"showInterstitial");
        x.e(interstitialAdUnit);
    }

    @Override
    void loadRewarded(){
        if (!rewardedEnabled) {
            return;
        }
        Logger.log(logTag,"loadRewardedVideo");
        x.a(rewardedAdUnit);
    }

    @Override
    boolean isRewardedReady() {
        return x.c(rewardedAdUnit);
    }

    @Override
    void showRewarded(){
        Logger.log(logTag,"showRewardedVideo");
        x.b(rewardedAdUnit);
    }

}
