/*
 * Drives IronSource demand-only interstitial and rewarded video for one slot, keyed by
 * interstitialAdUnit and rewardedAdUnit. Loads run only for enabled formats and use
 * AdvertisingBox's activity, while readiness and show calls ask IronSource directly. Their
 * outcomes reach the slot only through the listeners IronSourceInitializer registers, so that init
 * has to run first.
 */
package com.custom.adclubsdk;

import com.ironsource.mediationsdk.IronSource;

/**
 * Each call is forwarded to IronSource with the matching unit ID. Results come back through the
 * listeners in IronSourceInitializer, matched by placement.
 */
final class IronSourceAdapter extends AdSlot {

    IronSourceAdapter(String type,int order) {
        provider = "ironsource";
        layerId = order;
        // The tag joins provider, the type argument and layer: type "video" with order 2 gives
        // keke-ironsource-video-layer-2. The type argument is not kept anywhere else.
        logTag = "keke-"+provider+"-"+type+"-layer-"+layerId;
        initialized = false;
    }

    @Override
    void initAd() {
        Logger.log(logTag,"init:"+provider);
        // initAd only copies the context and sets the flag; the IronSource SDK itself is started
        // by IronSourceInitializer.
        context = AdvertisingBox.getInstance().context;
        initialized = true;
    }

    @Override
    void loadInterstitial() {
        // A disabled format makes the load a no-op, so no loaded or failed callback follows for
        // it.
        if (!interstitialEnabled) {
            return;
        }
        Logger.log(logTag,"loadInterstitial");
        IronSource.loadISDemandOnlyInterstitial(AdvertisingBox.getInstance().activity, interstitialAdUnit);
    }

    @Override
    boolean isInterstitialReady() {
        return IronSource.isISDemandOnlyInterstitialReady(interstitialAdUnit);
    }

    @Override
    void showInterstitial() {
        Logger.log(logTag,"showInterstitial");
        IronSource.showISDemandOnlyInterstitial(interstitialAdUnit);
    }

    @Override
    void loadRewarded(){
        if (!rewardedEnabled) {
            return;
        }
        Logger.log(logTag,"loadRewardedVideo");
        IronSource.loadISDemandOnlyRewardedVideo(AdvertisingBox.getInstance().activity, rewardedAdUnit);
    }

    @Override
    boolean isRewardedReady() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(rewardedAdUnit);
    }

    @Override
    void showRewarded(){
        Logger.log(logTag,"showRewardedVideo");
        IronSource.showISDemandOnlyRewardedVideo(rewardedAdUnit);
    }

}
