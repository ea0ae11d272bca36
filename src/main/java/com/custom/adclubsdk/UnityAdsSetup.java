/*
 * Starts Unity Ads with a game ID and routes its single listener's events to the AdvertisingBox
 * slot whose name matches the reported ad name. Each callback handles the interstitial side and
 * the rewarded side separately, depending on interstitialEnabled and rewardedEnabled, so a slot
 * with both flags set gets both. Readiness marks the slot loaded, start and click go to
 * AdAnalytics, and finish is split by FinishState into close, reward or failure.
 */
package com.custom.adclubsdk;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

final class UnityAdsSetup {

    static void init(final String gameId) {
        // debugMode is passed to setDebugMode and again to initialize, where that argument is
        // the test-mode flag.
        UnityAds.setDebugMode(AdvertisingBox.debugMode);
        UnityAds.initialize(AdvertisingBox.getInstance().activity, gameId, AdvertisingBox.debugMode,false);

        // One listener serves every slot, and slots are told apart only by the name passed to each
        // callback.
        UnityAds.addListener(new IUnityAdsExtendedListener() {

            @Override
            public void onUnityAdsReady(final String adName) {
                Logger.log("keke_Unity_Ads_SDK","onUnityAdsReady "+adName);
                // A null result means no slot is registered under this name, and the event is
                // dropped after logging.
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByName(adName);
                if (adSlot != null){
                    Logger.log("keke_Unity_Ads_SDK","AdName:"+adSlot.provider);
                    // The two checks are independent, so a slot with both formats enabled is
                    // marked loaded for each.
                    if(adSlot.interstitialEnabled){
                        adSlot.onInterstitialLoaded();
                    }
                    if(adSlot.rewardedEnabled){
                        adSlot.onRewardedLoaded();
                    }
                }
            }

            @Override
            public void onUnityAdsStart(final String adName) {
                Logger.log("keke_Unity_Ads_SDK","onUnityAdsStart "+adName);
                AdSlot adSlot = AdvertisingBox.getInstance().findAdByName(adName);
                if (adSlot != null) {
                    Logger.log("keke_Unity_Ads_SDK","AdName:"+adSlot.provider);
                    if(adSlot.interstitialEnabled){
                        // The interstitial side is tracked with code 2, adIds[0] and
                        // interstitialPos, and the rewarded side with code 1, adIds[1] and
                        // rewardedPos.
                        AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(),2,adSlot.provider ,adName,adSlot.adIds[0],adSlot.interstitialPos);
                    }
                    if(adSlot.rewardedEnabled){
                        AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(),1,adSlot.provider ,adName,adSlot.adIds[1],adSlot.rewardedPos);
                    }
                }
            }

            @Override
            public void onUnityAdsFinish(final String adName, final UnityAds.FinishState result) {
                Logger.log("keke_Unity_Ads_SDK","onUnityAdsFinish "+adName+" result "+result);
                AdSlot adSlot = AdvertisingBox.getInstance().findAdByName(adName);
                if (adSlot != null) {
                    // On a full view the interstitial side just closes, while the rewarded side
                    // also records the reward.
                    if (result == UnityAds.FinishState.COMPLETED) { // 已看完
                        Logger.log("keke_Unity_Ads_SDK"," COMPLETED");
                        if(adSlot.interstitialEnabled){
                            adSlot.onInterstitialClosed();
                        }
                        if(adSlot.rewardedEnabled){
                            // The reward is logged with the slot's rewardedAdUnit, not the
                            // reported adName. STATE_SUCCEEDED then reaches the box before the
                            // slot's close hook runs.
                            AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(),adSlot.provider,adSlot.rewardedAdUnit,adSlot.adIds[1],adSlot.rewardedPos);
                            AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED,adSlot);
                            adSlot.onRewardedClosed();
                        }
                    }else if (result == UnityAds.FinishState.SKIPPED) { // 已跳过
                        Logger.log("keke_Unity_Ads_SDK"," SKIPPED");
                        if(adSlot.interstitialEnabled){
                            adSlot.onInterstitialClosed();
                        }
                        if(adSlot.rewardedEnabled) {
                            AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                            adSlot.onRewardedClosed();
                        }
                    }else if (result == UnityAds.FinishState.ERROR) { // 播放错误
                        Logger.log("keke_Unity_Ads_SDK"," ERROR");
                        if(adSlot.interstitialEnabled){
                            adSlot.onInterstitialFailed();
                        }
                        if(adSlot.rewardedEnabled) {
                            AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_FAILED, adSlot);
                            adSlot.onRewardedFailed();
                        }
                    }
                }
            }

            // Placement state changes are ignored; readiness comes only from onUnityAdsReady.
            @Override
            public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
            }

            @Override
            public void onUnityAdsClick(final String adName) {
                Logger.log("keke_Unity_Ads_SDK","onUnityAdsClick "+adName);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByName(adName);
                if (adSlot != null){
                    Logger.log("keke_Unity_Ads_SDK","AdName:"+adSlot.provider);
                    // Clicks use the same code, ID and position pairs as onUnityAdsStart.
                    if(adSlot.interstitialEnabled){
                        AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(),2,adSlot.provider ,adName,adSlot.adIds[0],adSlot.interstitialPos);
                    }
                    if(adSlot.rewardedEnabled){
                        AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(),1,adSlot.provider ,adName,adSlot.adIds[1],adSlot.rewardedPos);
                    }
                }
            }

            @Override
            public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
                // Errors are only logged and never reach a slot from this listener.
                Logger.log("keke_Unity_Ads_SDK","onUnityAdsError"+message);
            }
        });
    }
}
