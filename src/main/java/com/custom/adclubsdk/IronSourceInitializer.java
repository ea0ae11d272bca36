/*
 * Wires IronSource demand-only rewarded video and interstitial events back into the ad slots held
 * by AdvertisingBox. init starts each ad unit type with the app key and registers one listener per
 * type. Every callback looks up the slot by style and by the placement string IronSource passes,
 * and when no slot matches it does nothing beyond logging. Load results go to the slot's loaded or
 * failed hooks, and opens and clicks go to AdAnalytics. Rewarded close, show failure and reward
 * also report a state to AdvertisingBox.onAdClosed. AdvertisingBox's activity must be set before
 * init runs.
 */
package com.custom.adclubsdk;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

final class IronSourceInitializer {

    static void init(final String appKey) {
        // debugMode is read when init runs, so it must be set on AdvertisingBox beforehand for
        // adapter debugging to follow it.
        IronSource.setAdaptersDebug(AdvertisingBox.debugMode);
        IronSource.initISDemandOnly(AdvertisingBox.getInstance().activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdLoadSuccess()"+placement);
                // The placement string is the instance ID given to the load call, which
                // IronSourceAdapter takes from rewardedAdUnit.
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    adSlot.onRewardedLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String placement, IronSourceError ironSourceError) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdLoadFailed() error=" + ironSourceError);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // A failed rewarded load goes only to the slot; AdvertisingBox is not told,
                    // unlike a failed show below.
                    adSlot.onRewardedFailed();
                }
            }

            @Override
            public void onRewardedVideoAdOpened(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdOpened()"+placement);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // Rewarded events pass format code 1, adIds[1] and rewardedPos to AdAnalytics,
                    // where interstitial events pass 2, adIds[0] and interstitialPos.
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(),1,adSlot.provider ,placement,adSlot.adIds[1],adSlot.rewardedPos);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdClosed()"+placement);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // The box hears the close before the slot's own close hook runs.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                    adSlot.onRewardedClosed();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String placement, IronSourceError ironSourceError) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdShowFailed() error=" + ironSourceError);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // A show failure reports STATE_FAILED to the box and then goes through the
                    // same slot failure hook as a load failure.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_FAILED, adSlot);
                    adSlot.onRewardedFailed();
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdClicked()"+placement);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // Click tracking uses the same format code, ad ID and rewarded position as
                    // display tracking.
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(),1,adSlot.provider ,placement,adSlot.adIds[1],adSlot.rewardedPos);
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onRewardedVideoAdRewarded()"+placement);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_VIDEO,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // The reward is tracked before the state is reported, and this analytics call
                    // takes no format code.
                    AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(),adSlot.provider,placement,adSlot.adIds[1],adSlot.rewardedPos);
                    // onRewardedVideoAdClosed also reports STATE_CLOSED for this slot, so one
                    // watched video can send both STATE_SUCCEEDED and STATE_CLOSED to
                    // AdvertisingBox.onAdClosed.
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED, adSlot);

                }
            }
        });

        // Interstitials are started as a separate ad unit with the same app key, and their
        // listener is set right after that call, as for rewarded video.
        IronSource.initISDemandOnly(AdvertisingBox.getInstance().activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onInterstitialAdReady()"+placement);
                // Lookups in this listener pass STYLE_INTERSTITIAL, where the rewarded listener
                // passes STYLE_VIDEO.
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_INTERSTITIAL,placement);
                if (adSlot != null) {
                    adSlot.onInterstitialLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String placement, IronSourceError ironSourceError) {
                Logger.log("keke_ironsource_Ads_creat", "onInterstitialAdLoadFailed() error=" + ironSourceError);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_INTERSTITIAL,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    adSlot.onInterstitialFailed();
                }
            }

            @Override
            public void onInterstitialAdOpened(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onInterstitialAdOpened()"+placement);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_INTERSTITIAL,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // Interstitial display is tracked with format code 2, adIds[0] and the slot's
                    // interstitialPos.
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(),2,adSlot.provider ,placement,adSlot.adIds[0],adSlot.interstitialPos);
                }
            }

            @Override
            public void onInterstitialAdClosed(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onInterstitialAdClosed()");
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_INTERSTITIAL,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // Unlike the rewarded close, an interstitial close notifies only the slot;
                    // AdvertisingBox.onAdClosed is not called for interstitials.
                    adSlot.onInterstitialClosed();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(String placement, IronSourceError ironSourceError) {
                Logger.log("keke_ironsource_Ads_creat", "onInterstitialAdShowFailed() error=" + ironSourceError);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_INTERSTITIAL,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // A failed show goes to the same slot hook as a failed load.
                    adSlot.onInterstitialFailed();
                }
            }

            @Override
            public void onInterstitialAdClicked(String placement) {
                Logger.log("keke_ironsource_Ads_creat", "onInterstitialAdClicked()"+placement);
                AdSlot adSlot= AdvertisingBox.getInstance().findAdByPlacement(AdvertisingBox.STYLE_INTERSTITIAL,placement);
                if (adSlot != null) {
                    Logger.log("keke_ironsource_Ads_creat", "AdName:"+adSlot.provider);
                    // Clicks use the same code, ID and position as the display event.
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(),2,adSlot.provider ,placement,adSlot.adIds[0],adSlot.interstitialPos);
                }
            }
        });
    }
}
