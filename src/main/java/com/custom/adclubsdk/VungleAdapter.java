/*
 * Connects Vungle rewarded video to the AdSlot hooks. loadRewarded asks Vungle to cache
 * rewardedAdUnit and reports the result through onRewardedLoaded or onRewardedFailed, and
 * isRewardedReady asks Vungle whether that unit can play. showRewarded plays the unit and turns
 * the play callbacks into analytics events and AdvertisingBox.onAdClosed states. initAd must run
 * before showRewarded, and the Vungle SDK must be initialised before loads do anything.
 */
package com.custom.adclubsdk;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

final class VungleAdapter extends AdSlot {

    VungleAdapter(String type,int order) {
        provider = "Vungle";
        layerId = order;
        // type is used only in the log tag.
        logTag = "keke-"+provider+"-"+type+"-layer-"+layerId;
        initialized = false;
    }

    @Override
    void initAd() {
        context = AdvertisingBox.getInstance().context;
        // The play callbacks report adSlot to AdvertisingBox.onAdClosed, so it has to be set here
        // before the first show.
        adSlot = this;
        Logger.log(logTag,"init");
        initialized = true;
    }

    @Override
    boolean isInterstitialReady() {
        return false;
    }

    @Override
    void showInterstitial() {

    }

    @Override
    void loadInterstitial() {
        if ( !interstitialEnabled) return;
        Logger.log(logTag,"loadInterstitial");
    }

    @Override
    void loadRewarded() {
        if (!rewardedEnabled) return;
        Logger.log(logTag,"loadRewardedVideo");
        // While Vungle is not initialised the call returns without any callback, so the slot is
        // marked neither loaded nor failed.
        if(Vungle.isInitialized()){
            Logger.log(logTag,"loadAd isInit()==true");
            Vungle.loadAd(rewardedAdUnit, new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    Logger.log(logTag,"loadAd-onAdLoad: "+s);
                    // Load results run the inherited slot hooks directly rather than going through
                    // a shared initializer listener.
                    onRewardedLoaded();
                }

                @Override
                public void onError(String s, Throwable throwable) {
                    Logger.log(logTag,"loadAd-onError-placementReferenceId: "+s);
                    Logger.log(logTag,"loadAd-onError-code: "+throwable.getLocalizedMessage());
                    onRewardedFailed();
                }
            });
        }
    }

    @Override
    boolean isRewardedReady() {
        // Readiness is Vungle's own answer for the rewarded unit; the adapter keeps no state of
        // its own for it.
        return Vungle.canPlayAd(rewardedAdUnit);
    }

    @Override
    void showRewarded() {
        Logger.log(logTag,"showVungleAds");
        Vungle.playAd(rewardedAdUnit, new AdConfig(), new PlayAdCallback() {
            @Override
            public void onAdStart(String s) {
                Logger.log(logTag,"showAd-onAdStart :"+s);
                // Display is tracked with format code 1, adIds[1] and rewardedPos, the same values
                // the other rewarded paths use.
                AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(),1,provider ,rewardedAdUnit,adIds[1],rewardedPos);
            }

            @Override
            public void onAdEnd(String s, boolean completed, boolean isCTAClicked) {
                Logger.log(logTag,"showAd-onAdEnd :"+s+";completed="+completed+";isCTAClicked="+isCTAClicked);
                // The completed flag picks the state: a full view tracks the reward and reports
                // STATE_SUCCEEDED, and any other end reports STATE_CLOSED.
                if (completed){ // 已看完
                    AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(),provider,rewardedAdUnit,adIds[1],rewardedPos);
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED,adSlot);
                } else {
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED,adSlot);
                }
                // A call-to-action click is known only when the ad ends, so it is tracked after
                // the close state is reported.
                if (isCTAClicked){
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(),1,provider,rewardedAdUnit,adIds[1],rewardedPos);
                }
                // The slot's close hook runs at every end, completed or not.
                onRewardedClosed();

            }

            @Override
            public void onError(String s, Throwable throwable) {
                Logger.log(logTag,"showAd-onError :"+s);
                // A play error reports STATE_FAILED and then runs the slot failure hook, with no
                // close hook.
                AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_FAILED,adSlot);
                onRewardedFailed();
            }
        });
    }


}
