/*
 * Wraps AppLovin interstitial and rewarded ads as one AdSlot layer. The constructor sets the
 * provider name and log tag. initAd then creates the interstitial dialog and the rewarded object,
 * each only when its inherited enabled flag is set. The load methods return early while those
 * objects are null, so initAd must run before loading. An interstitial is held in loadedAd between
 * load and show. While shown, both ad kinds report displays and clicks to AdAnalytics and report
 * closes to AdvertisingBox and the AdSlot callbacks.
 */
package com.custom.adclubsdk;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

final class AppLovinAdLayer extends AdSlot {
    private AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinIncentivizedInterstitial rewardedAd;
    private AppLovinAd loadedAd;

    AppLovinAdLayer(String type, int layerId) {
        interstitialDialog=null;
        rewardedAd=null;
        loadedAd = null;

        this.provider = "applovin";
        this.layerId = layerId;

        // For type "Video" and layer 2 this gives "keke-applovin-Video-layer-2".
        this.logTag ="keke" + "-" + this.provider + "-" + type + "-layer-" + this.layerId;
        this.initialized = false;
    }

    @Override
    void initAd() {
        // The context and adSlot are inherited from AdSlot. They are set here rather than in the
        // constructor, so they exist only after initAd. Listeners below pass adSlot to
        // AdvertisingBox.
        this.context = AdvertisingBox.getInstance().context;
        this.adSlot=this;

        Logger.log(logTag,"init");

        if(this.interstitialEnabled){
            interstitialDialog= AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this.context),this.context);
        }

        if(this.rewardedEnabled){
            // Unlike the interstitial dialog, the rewarded object is tied to rewardedAdUnit. The
            // interstitial zone is chosen later, at load time.
            rewardedAd=AppLovinIncentivizedInterstitial.create(this.rewardedAdUnit, AppLovinSdk.getInstance( this.context ));
        }

        this.initialized=true;
    }

    @Override
    void loadInterstitial() {
        if(!this.interstitialEnabled)
            return;

        Logger.log(logTag,"loadInterstitial");

        if(interstitialDialog == null){
            return;
        }

        // Clearing the previous ad first keeps isInterstitialReady false until adReceived stores
        // the new one.
        loadedAd=null;

        AppLovinSdk.getInstance(this.context).getAdService().loadNextAdForZoneId(this.interstitialAdUnit, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Logger.log(logTag,"loadAd success!");
                loadedAd=ad;
                onInterstitialLoaded();
            }


            @Override
            public void failedToReceiveAd(int code) {
                Logger.log(logTag,"loadAd fail errorCode:" + code);
                onInterstitialFailed();
            }
        });
    }

    @Override
    boolean isInterstitialReady() {
        // Ready means both the dialog exists and a loaded ad has been stored by the last
        // successful load.
        if(interstitialDialog==null)
            return false;

        if(loadedAd==null)
            return false;
        
        return true;
    }

    @Override
    void showInterstitial() {
		Logger.log(logTag,  "showApplovinAds-playInterstitial");
        interstitialDialog.showAndRender(loadedAd);

        interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.log(logTag, "adDisplayed ");
                // The arguments map onto trackAdDisplay's reqAdId, adType, platform, placementId,
                // layer and block: the current placement, 2 for interstitial, this provider, the
                // zone id as text, the inherited adIds[0] and interstitialPos.
                AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 2, provider, "" + appLovinAd.getZoneId(), adIds[0], interstitialPos);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.log(logTag, "adHidden ");
                onInterstitialClosed();
            }
        });

        interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                Logger.log(logTag, "adClicked ");
                AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 2, provider, "" + appLovinAd.getZoneId(), adIds[0], interstitialPos);
            }
        });
    }

    @Override
    void loadRewarded() {
        if(!this.rewardedEnabled)
            return;

        Logger.log(logTag,"loadRewardedVideo");

        if(rewardedAd == null){
            return;
        }

        rewardedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Logger.log(logTag,"loadAd success!");
                onRewardedLoaded();
            }

            @Override
            public void failedToReceiveAd(int code) {
                Logger.log(logTag,"loadAd fail errorCode:"+code);
                onRewardedFailed();
            }
        });
    }

    @Override
    boolean isRewardedReady() {
        if(rewardedAd == null){
            return false;
        }else if(rewardedAd.isAdReadyToDisplay()){
            return true;
        }else{
            // When no ad is ready, this starts a fresh preload with no listener and still returns
            // false. A later call can then see the ad, but onRewardedLoaded is not called for that
            // preload.
            rewardedAd.preload(null);
            return false;
        }
    }

    @Override
    void showRewarded() {
		Logger.log(logTag,  "showApplovinAds-playRewardedVideo"  );
        rewardedAd.show(this.context, null, new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Logger.log(logTag, "videoPlaybackBegan ");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean fullyWatched) {
                // The reward is reported only when the video was watched to the end, not skipped.
                Logger.log(logTag, "videoPlaybackEnded ");

                //视频播放结束，上报奖励
                if (fullyWatched) {
                    // The rewarded path uses adIds[1] and rewardedPos where the interstitial uses
                    // adIds[0] and interstitialPos.
                    AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(), provider, "" + appLovinAd.getZoneId(), adIds[1], rewardedPos);
                    AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED, adSlot);
                }
            }
        }, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.log(logTag, "adDisplayed ");
                AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 1, provider, "" + appLovinAd.getZoneId(), adIds[1], rewardedPos);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.log(logTag, "adHidden ");
                // A new preload is started as soon as the ad hides, so the next isRewardedReady
                // check may already succeed.
                rewardedAd.preload(null);
                AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                onRewardedClosed();
            }
        }, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                Logger.log(logTag, "adClicked ");
                AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 1, provider, "" + appLovinAd.getZoneId(), adIds[1], rewardedPos);
            }

        });
    }

}
