/*
 * Binds the AdSlot life cycle to the Google Mobile Ads interstitial and rewarded APIs. initAd
 * reads the context and activity from AdvertisingBox, builds one InterstitialAd with a listener,
 * and settles the rewarded unit id. Each loadRewarded builds a new RewardedAd. Provider callbacks
 * feed AdSlot's onLoaded, onFailed and onClosed handlers, which drive the state and the counters.
 * Rewarded show callbacks also report closed, succeeded or failed results to AdvertisingBox.
 */
package com.custom.adclubsdk;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

final class AdWordsSlot extends AdSlot {

    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;

    /**
     * type only feeds the log tag. initialized starts false so the first posted load runs initAd
     * through reinitialize.
     */
    AdWordsSlot(String type, int layerId) {
        this.provider = "AdWords";
        this.layerId = layerId;
        this.logTag = "keke-" + provider + "-" + type + "-layer-" + this.layerId;
        this.initialized = false;
    }

    @Override
    void initAd() {
        // Read at init time, so AdvertisingBox must already hold them; the activity is later
        // needed to show rewarded ads.
        context = AdvertisingBox.getInstance().context;
        activity = AdvertisingBox.getInstance().activity;
        adSlot = this;
        Logger.log(logTag, "init");
        if (interstitialEnabled) {
            // In debug mode the configured unit is replaced with a fixed one.
            if (AdvertisingBox.debugMode) {
                interstitialAdUnit = "ca-app-pub-3940256099942544/1033173712";
            }
            // One InterstitialAd and listener serve every interstitial load of this slot.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstitialAdUnit);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.log(logTag, "onAdLoaded");
                    onInterstitialLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Logger.log(logTag, "onAdFailedToLoad");
                    onInterstitialFailed();
                }

                @Override
                public void onAdOpened() {
                    Logger.log(logTag, "onAdOpened id");
                    AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app is recorded as a click.
                    Logger.log(logTag, "onAdLeftApplication");
                    AdAnalytics.getInstance().trackAdClick(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }

                @Override
                public void onAdClosed() {
                    Logger.log(logTag, "onAdClosed");
                    onInterstitialClosed();
                }
            });
        }
        // Only the unit id is fixed here; the RewardedAd object is created in each loadRewarded.
        if (rewardedEnabled) {
            if (AdvertisingBox.debugMode) {
                rewardedAdUnit = "ca-app-pub-3940256099942544/5224354917";
            }
        }
        // Set last, after the interstitial object exists, so later loads and readiness checks find
        // it.
        initialized = true;
    }

    @Override
    void loadInterstitial() {
        if (!interstitialEnabled) return;
        Logger.log(logTag, "loadInterstitial");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives through the listener attached in initAd.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    boolean isInterstitialReady() {
        // Null before initAd runs or when interstitials are disabled.
        if (interstitialAd == null) return false;
        return interstitialAd.isLoaded();
    }

    @Override
    void showInterstitial() {
        Logger.log(logTag, "showAdMobInterstitial");
        // No null check: this is reached through prepareInterstitialShow after tryShowInterstitial
        // confirmed a loaded ad.
        interstitialAd.show();
    }

    @Override
    void loadRewarded() {
        if (!rewardedEnabled) return;
        Logger.log(logTag, "loadRewardedVideo");

        // Each load replaces the previous RewardedAd, so isRewardedReady reports on the latest
        // request.
        rewardedAd = new RewardedAd(context, rewardedAdUnit);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Logger.log(logTag, "onRewardedAdLoaded");
                onRewardedLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Logger.log(logTag, "onRewardedAdFailedToLoad error:" + errorCode);
                onRewardedFailed();
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    @Override
    boolean isRewardedReady() {
        if (rewardedAd == null) return false;
        return rewardedAd.isLoaded();
    }

    @Override
    void showRewarded() {
        Logger.log(logTag, "playRewardedVideo");
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Logger.log(logTag, "onRewardedAdOpened");
                AdAnalytics.getInstance().trackAdDisplay(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
            }

            @Override
            public void onRewardedAdClosed() {
                Logger.log(logTag, "onRewardedAdClosed");
                // adSlot is passed because this inside the callback would be the callback object.
                AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_CLOSED, adSlot);
                onRewardedClosed();
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                Logger.log(logTag, "onUserEarnedReward");
                AdAnalytics.getInstance().trackAdReward(AdvertisingBox.getCurrentPlacement(), provider, rewardedAdUnit, adIds[1], rewardedPos);
                // A rewarded view can report STATE_SUCCEEDED here and STATE_CLOSED from the close
                // callback.
                AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_SUCCEEDED, adSlot);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Logger.log(logTag, "onRewardedAdFailedToShowonRewardedAdFailedToShow error:" + errorCode);
                AdvertisingBox.getInstance().onAdClosed(AdvertisingBox.STATE_FAILED, adSlot);
                // A show failure counts against the failure counters like a load failure, and
                // advances the video position if this slot is current.
                onRewardedFailed();
            }
        };
        // Uses the activity taken in initAd.
        rewardedAd.show(activity, adCallback);
    }

    @Override
    void onStart() {
    }

    @Override
    void onStop() {
    }

    @Override
    void onDestroy() {
    }
}
